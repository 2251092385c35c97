package com.welritro.cms.front.controls;

/**
 * An immutable ordered pair of elements picked from two types.
 *
 * @param <F> the type of the first member
 * @param <S> the type of the second member
 */
class Pair<F, S> {

    /** The first member of the Pair **/
    public final F first;

    /** The second member of the Pair **/
    public final S second;

    // Constructor
    // -----------

    /**
     * Create a new immutable Pair containing already constructed object
     * references.
     *
     * @param first the first member in the Pair
     * @param second the second member in the Pair
     */
    public Pair(F first, S second) {
        super();
        this.first = first;
        this.second = second;
    }

    // Public Methods
    // --------------

    @Override
    public boolean equals(Object o) {
        // Both members are compared with equals on this pair's members, so neither member may be
        // null when another Pair is compared.
        return
            o == this || (o instanceof Pair && first.equals(((Pair) o).first) &&
                    second.equals(((Pair) o).second));
    }

    @Override
    public int hashCode() {
        // Built only from the members' hash codes, so equal pairs hash alike. Example: member
        // hashes 1 and 2 give (1 + 527) * 31 + 2 = 16370.
        return (first.hashCode() + 527) * 31 + second.hashCode();
    }

    /**
     * A convenience method to instantiate a new pair in a type safe
     * manner.
     *
     * <pre>
     *     final Pair<Integer, Long> f = Pair.of(Integer.valueOf(32), Long.valueOf(42));
     * </pre>
     *
     * @param first the first item
     * @param second the second item
     * @param <A> the type of the first item
     * @param <B> the type of the second item
     * @return the new Pair
     */
    public static <A, B> Pair<A, B> of(A first, B second) {
        // Type arguments are inferred from the arguments, so callers need not spell them out.
        return new Pair<A, B>(first, second);
    }
}
