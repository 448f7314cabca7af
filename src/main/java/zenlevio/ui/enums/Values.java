package zenlevio.ui.enums;

/**
 * Value ranges that the charts' legends name ("Mio", "Bn"): a value lies in the range when
 * {@code min <= value < max}.
 */
public enum Values {

    MILLION(1_000_000L, 1_000_000_000L),
    BILLION(1_000_000_000L, 1_000_000_000_000L);

    private final Long minValue;
    private final Long maxValue;

    Values(Long minValue, Long maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * @return the smallest value of the range (included)
     */
    public Number getMinValue() {
        return minValue;
    }

    /**
     * @return the upper bound of the range (excluded)
     */
    public Number getMaxValue() {
        return maxValue;
    }
}
