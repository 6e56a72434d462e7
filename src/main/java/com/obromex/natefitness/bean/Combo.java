package com.obromex.natefitness.bean;

/**
 * A stored combo as the set editor lists it: its name, its command (the combo number) and type,
 * and whether it is ticked for the set.
 */
public class Combo {
    String name, command, type;
    boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
