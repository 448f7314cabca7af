package org.who.zenlevio.util;

import java.util.Comparator;

import org.who.zenlevio.model.entities.HealthEndpoint;

/**
 * Orders health endpoints by their order in the defaults.
 */
public class HealthEndpointComparator implements Comparator<HealthEndpoint> {

    @Override
    public int compare(HealthEndpoint o1, HealthEndpoint o2) {
        return Integer.compare(o1.getOrder(), o2.getOrder());
    }
}
