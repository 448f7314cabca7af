package org.who.zenlevio.model.entities.demographics;

import java.util.ArrayList;
import java.util.List;

/**
 * Population and all-cause deaths of a region in 2030 per quinquennial age group.
 */
public class DemographicValuesForRegion {

    private final List<QuinquennialAgeGroup> ageGroups;

    public DemographicValuesForRegion(List<QuinquennialAgeGroup> ageGroups) {
        this.ageGroups = new ArrayList<>(ageGroups);
        this.ageGroups.sort(null);
    }

    /** The age groups themselves, in a new list that the caller may sort. */
    public List<QuinquennialAgeGroup> getAgeGroups() {
        return new ArrayList<>(ageGroups);
    }

    public QuinquennialAgeGroup getAgeGroupWithMinAge(int minAge) {
        for (QuinquennialAgeGroup ageGroup : ageGroups) {
            if (ageGroup.getMinAge() == minAge) {
                return ageGroup;
            }
        }
        return null;
    }

    /** The age group that holds the given age. */
    public QuinquennialAgeGroup getAgeGroupForAge(int age) {
        for (QuinquennialAgeGroup ageGroup : ageGroups) {
            if (age >= ageGroup.getMinAge() && age <= ageGroup.getMaxAge()) {
                return ageGroup;
            }
        }
        return null;
    }

    /**
     * The population aged minAge to maxAge (both included), rounded; a group that lies
     * partly in the range counts with the share of its years inside it.
     */
    public Integer getPopulation(int minAge, int maxAge) {
        double result = 0;
        for (QuinquennialAgeGroup ageGroup : ageGroups) {
            int from = Math.max(minAge, ageGroup.getMinAge());
            int to = Math.min(maxAge, ageGroup.getMaxAge());
            if (from <= to) {
                double years = ageGroup.getMaxAge() - ageGroup.getMinAge() + 1;
                result += ageGroup.getPopulation() * (to - from + 1) / years;
            }
        }
        return (int) Math.round(result);
    }

    public double getAllPop() {
        double result = 0;
        for (QuinquennialAgeGroup ageGroup : ageGroups) {
            result += ageGroup.getPopulation();
        }
        return result;
    }
}
