// Stand-in for the IDE host: hears the errors, warnings and news of a project service.
package com.ti.common.project.core.services;

public abstract class AServiceCallback {
    public void handleError(String message, int code, Object... arguments) {
        doHandleError(message, code, arguments);
    }

    protected abstract void doHandleError(String message, int code, Object... arguments);

    public abstract void handleWarning(String message, int code, Object... arguments);

    public abstract void handleInfo(String message, int code, Object... arguments);
}
