package com.galsarix.live.live.base;

/**
 * What a presenter sets on a screen's title bar (TitleContract.View.setTitleOptions).
 */
public class TitleOptions {
}
