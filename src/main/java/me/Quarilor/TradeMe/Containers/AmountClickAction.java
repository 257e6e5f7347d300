/*
 * Names the two click behaviours a trade action can carry.
 */
package me.Quarilor.TradeMe.Containers;

public enum AmountClickAction {
    Amounts, Confirm;
}
