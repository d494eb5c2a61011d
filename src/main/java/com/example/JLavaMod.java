/*
 * Exposes one static logger, named "jlava", for the rest of the program to share.
 */
package com.example;

import java.util.logging.Logger;

public class JLavaMod {
    public static final Logger LOGGER = Logger.getLogger("jlava");
}
