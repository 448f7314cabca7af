/*
 * The kinds of analysis; only a single-country analysis exists.
 */
package org.who.zenlevio.model.enumerator;

public enum AnalysisType {
    SINGLE_COUNTRY
}
