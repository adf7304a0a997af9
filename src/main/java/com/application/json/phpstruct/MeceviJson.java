package com.application.json.phpstruct;

/**
 * Element type of SplashScreen.myMap, which nothing fills or reads; it carries no data.
 */
public class MeceviJson {
}
