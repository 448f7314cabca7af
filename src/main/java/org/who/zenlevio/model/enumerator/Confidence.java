/*
 * Selects the lower bound, the value or the upper bound.
 */
package org.who.zenlevio.model.enumerator;

public enum Confidence {
    LOW, MEAN, HIGH
}
