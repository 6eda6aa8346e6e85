package hec.data.cwmsRating;

/**
 * The source of the Object[] rows that a RowComparator sorts; the comparator keeps it as its
 * owner.
 */
class RowSource {
}
