/*
 * Runtime-retained method annotation that CommandsHandler reads by reflection: priority is stored
 * for help, while regVar and consoleVar list the argument counts accepted from players and from
 * the console.
 */
package me.Quarilor.TradeMe.commands;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Used for finding the documentation of a command.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CAnnotation {

    int priority();

    String info();

    String args();

    String[] explanation();

    String[] tab();

    int[] regVar();

    int[] consoleVar();
}
