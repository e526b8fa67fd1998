package ad.payload

/** A splash that showed itself: nothing is left for the container to do. */
class AdPayload
