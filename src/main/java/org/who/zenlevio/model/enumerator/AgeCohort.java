/*
 * Fixed age ranges of health endpoints, both bounds included, each turned into an AgeGroup on
 * request.
 */
package org.who.zenlevio.model.enumerator;

import org.who.zenlevio.model.entities.demographics.AgeGroup;

public enum AgeCohort {
    ALL_AGES(0, AgeGroup.MAX_AGE),
    ADULTS_30_PLUS(30, AgeGroup.MAX_AGE),
    ADULTS_20_64(20, 64),
    CHILDREN_6_18(6, 18),
    CHILDREN_5_19(5, 19);

    private final int minAge;
    private final int maxAge;

    AgeCohort(int minAge, int maxAge) {
        this.minAge = minAge;
        this.maxAge = maxAge;
    }

    /**
     * A new group per call, equal by ages; ADULTS_30_PLUS shows as "30+".
     */
    public AgeGroup getAgeGroup() {
        return new AgeGroup(minAge, maxAge);
    }
}
