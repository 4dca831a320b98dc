// Stand-in for the IDE host: splits a tool's command line into arguments, at white space outside
// double quotes. Unescaped quotes are dropped; an escaped quote \" is kept as it is.
package com.ti.common.project.core.internal.options;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;

public class ToolArgumentParser {
    private final List<String> arguments = new ArrayList<String>();

    public ToolArgumentParser(String line, ITool tool) {
        StringBuilder argument = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '\\' && line.startsWith("\"", i + 1)) {
                argument.append("\\\"");
                i++;
            } else if (c == '"') {
                quoted = !quoted;
            } else if (Character.isWhitespace(c) && !quoted) {
                add(argument);
            } else {
                argument.append(c);
            }
        }
        add(argument);
    }

    private void add(StringBuilder argument) {
        if (argument.length() > 0) {
            arguments.add(argument.toString());
            argument.setLength(0);
        }
    }

    /**
     * @return an Arg for each argument that starts with the option's command
     */
    public List<Arg> findArguments(IOption option, ITool tool) {
        List<Arg> found = new ArrayList<Arg>();
        for (String argument : arguments) {
            if (argument.startsWith(option.getCommand())) {
                found.add(new Arg(argument.substring(option.getCommand().length())));
            }
        }
        return found;
    }

    public static class Arg {
        private final String value;

        Arg(String value) {
            this.value = value;
        }

        /** @return the argument after the option's command */
        public String getValue() {
            return value;
        }
    }
}
