package com.talvolio.app.xeniamobi.utils.zatco;

import java.nio.charset.StandardCharsets;

public class Tag {

    private int tag;

    private String value;

    public Tag(int tag, String value) {
        if (value == null || value.trim().equals("")) {
            throw new IllegalArgumentException("Value cannot be null or empty");
        }
        this.tag = tag;
        this.value = value;
    }

    private int getTag() {
        return tag;
    }

    private String getValue() {
        return value;
    }

    private int getLength() {
        return value.getBytes(StandardCharsets.UTF_8).length;
    }

    private String toHex(int decimal) {
        String hexString = String.format("%02X", decimal);
        if (hexString.length() % 2 != 0) { // If number of hexadec chars is odd, pad with a trailing zero.
            hexString = hexString + "0";
        }

        StringBuilder asciiString = new StringBuilder();
        for (int i = 0; i < hexString.length(); i = i + 2) {
            int decimalValue = Integer.parseInt(hexString.substring(i, i + 2), 16);
            asciiString.append((char) decimalValue);
        }
        return asciiString.toString();
    }

    @Override
    public String toString() {
        // One char per byte: the value's UTF-8 bytes as ISO-8859-1 chars, as the tag and length are.
        return toHex(getTag()) + toHex(getLength()) + new String(getValue().getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
    }

}
