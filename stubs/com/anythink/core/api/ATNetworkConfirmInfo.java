package com.anythink.core.api;

/**
 * Stand-in for the ad SDK's download confirmation info; the stand-in never asks for one.
 */
public class ATNetworkConfirmInfo {
}
