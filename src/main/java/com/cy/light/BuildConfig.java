package com.cy.light;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
