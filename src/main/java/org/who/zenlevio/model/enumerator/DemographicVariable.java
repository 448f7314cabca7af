/*
 * Names a demographic quantity: the population or the all-cause mortality.
 */
package org.who.zenlevio.model.enumerator;

public enum DemographicVariable {
    Population, AllCauseMortality
}
