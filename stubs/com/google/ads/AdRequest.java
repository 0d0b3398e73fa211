/*
 * Stand-in for the ad service's AdRequest, which no registry serves: a request that asks for
 * nothing, since no ad service is reached.
 */
package com.google.ads;

public class AdRequest {
}
