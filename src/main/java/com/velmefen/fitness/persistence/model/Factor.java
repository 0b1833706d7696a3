/*
 * Wraps one float factor read from the config; getFactor returns it unchanged, or 0 when it was
 * never set.
 */
package com.velmefen.fitness.persistence.model;

import java.io.Serializable;

/**
 * One difficulty factor from the slim config (jd, yb, kn, jn in list order).
 */
public class Factor implements Serializable {
    private float factor;

    public float getFactor() {
        return factor;
    }
}
