package dev.dorrabex.reworkedenchanting.cipher;

/**
 * The three dialects. The id is a stable string used in data keys; the salt is a fixed sub-seed that keeps
 * each dialect's {@link SeedCipher} independent of the others under the same world seed.
 */
public enum Dialect {
    /**
     * Ids and salts must never change. A new salt re-derives every glyph of that dialect for
     * existing world seeds, and a new id orphans stored data keys.
     */
    OVERWORLD("overworld", 5716847311888580609L),
    NETHER("nether", 5640006777728794626L),
    END("end", 4994003803591147523L);

    private final String id;
    private final long salt;

    Dialect(String id, long salt) {
        this.id = id;
        this.salt = salt;
    }

    /** The stable id used for data/resource keys. */
    public String id() {
        return id;
    }

    /** The per-dialect salt mixed into the world seed. */
    public long salt() {
        return salt;
    }

    /** Looks a dialect up by id, or {@code null} if unknown. */
    public static Dialect byId(String id) {
        // This is a linear scan over three entries. A null or unknown id matches nothing and
        // yields null.
        for (Dialect d : values()) {
            if (d.id.equals(id)) {
                return d;
            }
        }
        return null;
    }
}
