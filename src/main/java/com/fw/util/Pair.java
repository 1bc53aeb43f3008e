package com.fw.util;

/**
 * Untyped pair. The fields are final, but the constructor stores the given references.
 */
public class Pair{
        public final Object first;
        public final Object second;

        public Pair(Object first, Object second) {
            this.first = first;
            this.second = second;
        }

        /**
         * Checks the two objects for equality by delegating to their respective
         * {@link Object#equals(Object)} methods.
         *
         * @param o the {@link Pair} to which this one is to be checked for equality
         * @return true if the underlying objects of the Pair are both considered
         *         equal
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (!(o instanceof Pair))
                return false;
            try {
                Pair p = (Pair) o;
                // Both elements must be non-null. A null first or second throws
                // NullPointerException here and in hashCode.
                return first.equals(p.first) && second.equals(p.second);
            } catch (ClassCastException e) {
                return false;
            }
        }

        /**
         * Compute a hash code using the hash codes of the underlying objects
         *
         * @return a hashcode of the Pair
         */
        @Override
        public int hashCode() {
            // Example: element hashes 1 and 2 give 31*(1+527)+2 = 16370.
            return 31*(first.hashCode() + 527) + second.hashCode();
        }

        public static Pair create(Object a, Object b) {
            return new Pair(a, b);
        }
    }
