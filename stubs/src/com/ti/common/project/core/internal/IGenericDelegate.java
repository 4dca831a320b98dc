// Stand-in for the IDE host: a plug-in's generic delegate, which the host asks for participants.
package com.ti.common.project.core.internal;

public interface IGenericDelegate {
}
