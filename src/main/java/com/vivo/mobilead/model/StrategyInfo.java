/*
 * Immutable value that StrategyParser builds from data.positionId in the strategy response.
 */
package com.vivo.mobilead.model;

/**
 * What the ad server says for one media id: the position id of its interstitial.
 */
public class StrategyInfo {

    private final String positionId;

    public StrategyInfo(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }
}
