package com.welritro.cms.front.controls;

/**
 * Immutable container, representing the specification applying to a
 * <code>QuiltLayoutParams</code> instance.
 *
 * <p>
 * Contains a placement specification (span) and an alignment.
 *
 */
public class CellSpec {

    /**
     * A cell specification at an undefined position.
     */
    static final CellSpec EMPTY = QuiltBase.specAt(Integer.MIN_VALUE);

    // Fields
    // ------

    /**
     * A flag carried along unchanged by the copying methods.
     */
    final boolean selected;

    /**
     * The span occupied by the cell this <code>CellSpec</code> applies to.
     */
    final Interval span;

    /**
     * The alignment spec of the cell this <code>CellSpec</code> applies to.
     */
    final Alignment state;

    // Constructors
    // ------------

    /**
     * Constructor used to instantiate cell specs from already created
     * placement areas for cells and managed alignment behaviors.
     *
     * @param selected the flag of the <code>CellSpec</code>
     * @param span     the span of cells the <code>CellSpec</code>
     *                 applies to
     * @param state    the alignment spec for the the <code>CellSpec</code>
     */
    private CellSpec(
            boolean selected, Interval span, Alignment state) {
        this.selected = selected;
        this.span = span;
        this.state = state;
    }

    /**
     * Constructor used to instantiate cell specs from a start index and a
     * number of cells.
     *
     * @param selected the flag of the <code>CellSpec</code>
     * @param start  the index for the start of the span
     * @param size   the number of cells included in the span
     * @param state    the alignment spec for the the <code>CellSpec</code>
     */
    CellSpec(boolean selected, int start, int size, Alignment state) {
        // The span starts at start and ends at start + size. Example: start 2 and size 3 give
        // Interval(2, 5).
        this(selected, new Interval(start, start + size), state);
    }

    // Methods
    // -------

    /**
     * Return a new <code>CellSpec</code> with the same parameters as the
     * current but with the supplied cell position.
     *
     * @param span the position to apply to the new <code>CellSpec</code>
     * @return the new CellSpec
     */
    final CellSpec withSpan(Interval span) {
        // Only the span is replaced; the flag and alignment carry over unchanged.
        return new CellSpec(selected, span, state);
    }

    /**
     * Return a new <code>CellSpec</code> with the same parameters as the current but
     * with the supplied alignment.
     *
     * @param state the alignment to apply to the new <code>CellSpec</code>
     * @return the new CellSpec
     */
    final CellSpec withState(Alignment state) {
        // Only the alignment is replaced; the flag and span carry over unchanged.
        return new CellSpec(selected, span, state);
    }

    /**
     * Return an integer describing the general type of the instance:
     * 0 if the alignment is {@code QuiltBase.UNDEFINED_ALIGNMENT}, else 2.
     *
     * @return an integer describing the general type of the instance
     */
    final int getType() {
        // This compares by reference, so only the UNDEFINED_ALIGNMENT instance itself yields 0. No
        // other value than 0 or 2 is ever returned.
        return state == QuiltBase.UNDEFINED_ALIGNMENT ? 0 : 2;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Classes must match exactly, so an instance of a subclass never equals a plain CellSpec.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final CellSpec cellSpec = (CellSpec) o;

        // The selected flag takes no part in equality, so specs that differ only in the flag are
        // equal.
        return state.equals(cellSpec.state)
               && span.equals(cellSpec.span);

    }

    @Override
    public int hashCode() {
        // hashCode also leaves out the flag, which keeps it consistent with equals.
        return 31 * span.hashCode() + state.hashCode();
    }
}
