package org.who.zenlevio.model.entities.demographics;

/**
 * A five-year age group (the last one is 95-120) with its population and
 * all-cause deaths in 2030. Equality is by ages only.
 */
public class QuinquennialAgeGroup extends AgeGroup {

    private double population;
    private double allCauseDeaths;

    public QuinquennialAgeGroup(int minAge, int maxAge) {
        super(minAge, maxAge);
    }

    public QuinquennialAgeGroup(int minAge, int maxAge, double population, double allCauseDeaths) {
        super(minAge, maxAge);
        this.population = population;
        this.allCauseDeaths = allCauseDeaths;
    }

    public Double getPopulation() {
        return population;
    }

    public void setPopulation(Double population) {
        this.population = population;
    }

    public Double getAllCauseDeaths() {
        return allCauseDeaths;
    }

    public void setAllCauseDeaths(Double allCauseDeaths) {
        this.allCauseDeaths = allCauseDeaths;
    }
}
