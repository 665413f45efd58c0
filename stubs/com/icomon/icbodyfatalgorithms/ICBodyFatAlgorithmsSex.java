// Replacement for the body-fat algorithm library's enum (served by no registry): the values the app
// names, with the numeric value the scale frames carry.
package com.icomon.icbodyfatalgorithms;

public enum ICBodyFatAlgorithmsSex {
    Male(1), Female(0);

    private final int value;

    ICBodyFatAlgorithmsSex(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
