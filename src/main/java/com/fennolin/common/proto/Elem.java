/*
 * Bundles three optional sub-messages, a Text, a Face and an Image, under tags 1 to 3 of one Wire
 * message. Nothing limits how many are set, so a message may carry none, one or all three. A
 * Builder gathers the parts and build copies the references. Equals and hashCode work field by
 * field over all three.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Elem extends Message {

    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1)
    public final Text text;

    @ProtoField(tag = 2)
    public final Face face;

    @ProtoField(tag = 3)
    public final Image image;

    /**
     * Keeps the sub-message references as passed, with no copy and no null check.
     */
    public Elem(Text text, Face face, Image image) {
        this.text = text;
        this.face = face;
        this.image = image;
    }

    private Elem(Builder builder) {
        this(builder.text, builder.face, builder.image);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Elem)) return false;
        Elem other = (Elem) o;
        return equals(text, other.text)
                && equals(face, other.face)
                && equals(image, other.image);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Each part's hash comes from its own cached hashCode. With only a Face of index 2
            // set, the result is (0 * 37 + 2) * 37 + 0 = 74.
            result = text != null ? text.hashCode() : 0;
            result = result * 37 + (face != null ? face.hashCode() : 0);
            result = result * 37 + (image != null ? image.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<Elem> {

        public Text text;
        public Face face;
        public Image image;

        public Builder() {
        }

        public Builder(Elem message) {
            super(message);
            if (message == null) return;
            this.text = message.text;
            this.face = message.face;
            this.image = message.image;
        }

        public Builder text(Text text) {
            this.text = text;
            return this;
        }

        public Builder face(Face face) {
            this.face = face;
            return this;
        }

        public Builder image(Image image) {
            this.image = image;
            return this;
        }

        @Override
        public Elem build() {
            return new Elem(this);
        }
    }
}
