package com.TradeMe.CMILib;

import me.Quarilor.TradeMe.TradeMe;

// Holds the plugin; no version check is made.
public class VersionChecker {

    private final TradeMe plugin;

    public VersionChecker(TradeMe plugin) {
        this.plugin = plugin;
    }
}
