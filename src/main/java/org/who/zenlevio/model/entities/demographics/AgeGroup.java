package org.who.zenlevio.model.entities.demographics;

/**
 * A range of ages in years, both ends included; equal to every age group with
 * the same ages.
 */
public class AgeGroup implements Comparable<AgeGroup> {

    /** The highest age considered; a group ending there is open ("95+"). */
    public static final int MAX_AGE = 120;

    private final int minAge;
    private final int maxAge;

    public AgeGroup(int minAge, int maxAge) {
        this.minAge = minAge;
        this.maxAge = maxAge;
    }

    public Integer getMinAge() {
        return minAge;
    }

    public Integer getMaxAge() {
        return maxAge;
    }

    /** "30-34", "95+" for an open group, "0-120" for all ages. */
    public String getShortName() {
        if (maxAge >= MAX_AGE && minAge > 0) {
            return minAge + "+";
        }
        return minAge + "-" + maxAge;
    }

    @Override
    public int compareTo(AgeGroup other) {
        int result = Integer.compare(minAge, other.minAge);
        return result != 0 ? result : Integer.compare(maxAge, other.maxAge);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AgeGroup)) {
            return false;
        }
        AgeGroup other = (AgeGroup) obj;
        return minAge == other.minAge && maxAge == other.maxAge;
    }

    @Override
    public int hashCode() {
        return 31 * minAge + maxAge;
    }

    @Override
    public String toString() {
        return getShortName();
    }
}
