package com.pelteria.app.TeamMaker;

/**
 * Both fields are set once in the constructor and never change.
 */
class StatItem { // Contiene la statistica e il relativo valore
    private final String label; // statistica
    private final int value; // valore

    StatItem(String label, int value) {
        this.label = label;
        this.value = value;
    }

    String getLabel() {
        return label;
    }

    int getValue() {
        return value;
    }
}
