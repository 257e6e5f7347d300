package com.TradeMe.CMILib;

import me.Quarilor.TradeMe.TradeMe;

/**
 * No version check is made.
 */
public class VersionChecker {

    /**
     * The plugin argument is not stored or used.
     */
    public VersionChecker(TradeMe plugin) {
    }
}
