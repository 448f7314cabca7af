package org.who.zenlevio.model.calculation.configuration.economic;

/**
 * Lower and upper estimate of a unit cost (at the reference price level).
 */
public class CostDistributionParameters {

    private final double lowerValue;
    private final double upperValue;

    public CostDistributionParameters(double lowerValue, double upperValue) {
        this.lowerValue = lowerValue;
        this.upperValue = upperValue;
    }

    public double getLowerValue() {
        return lowerValue;
    }

    public double getUpperValue() {
        return upperValue;
    }
}
