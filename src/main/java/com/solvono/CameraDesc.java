package com.solvono;

/**
 * A capture device as the engine describes it; only passed to and from the engine.
 */
public class CameraDesc {
}
