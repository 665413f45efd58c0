// Replacement for the body-fat algorithm library's enum (served by no registry): the value the app names.
package com.icomon.icbodyfatalgorithms;

public enum ICBodyFatAlgorithmsType {
    ICBodyFatAlgorithmsTypeWLA07
}
