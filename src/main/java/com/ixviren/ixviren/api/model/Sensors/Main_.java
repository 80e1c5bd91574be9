package com.ixviren.ixviren.api.model.Sensors;

/**
 * The "main" item of a sensor reading. No call reads its content, so it maps no keys.
 */
public class Main_ {
}
