package app.common

/**
 * The twilight state that the last known location gives.
 */
class LocationState
