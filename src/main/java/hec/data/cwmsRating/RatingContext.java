package hec.data.cwmsRating;

/**
 * The rating that a RatingTable, its RatingPoints and its RatingMetadata belong to; they keep it
 * as their owner.
 */
class RatingContext {
}
