package org.who.zenlevio.util;

import java.util.Comparator;

import org.who.zenlevio.model.entities.HealthEndpoint;

/**
 * Orders health endpoints for the result views: morbidity endpoints first, as the result tables do,
 * then by their order.
 */
public class HealthEndpointComparatorCustom implements Comparator<HealthEndpoint> {

    @Override
    public int compare(HealthEndpoint o1, HealthEndpoint o2) {
        if (o1.isMorbidityHEP() != o2.isMorbidityHEP()) {
            return o1.isMorbidityHEP() ? -1 : 1;
        }
        return Integer.compare(o1.getOrder(), o2.getOrder());
    }
}
