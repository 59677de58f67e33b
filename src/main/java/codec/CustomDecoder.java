package codec;

final class CustomDecoder extends BaseDecoder {
    @Override
    public void decode(ByteReader r) {
        StringBuilder resultBuffer = new StringBuilder();
        while (r.hasMoreCharacters()) {
            char c = r.getCurrentChar();
            r.pos++;
            mapChar(c, resultBuffer);
            if (resultBuffer.length() % 3 == 0) {
                writeNextTriplet(r, resultBuffer);
                if (DecoderUtil.lookAheadTest(r.getMessage(), r.pos, groupSize()) == groupSize()) continue;
                r.signalEncoderChange(0);
                break;
            }
        }
        finish(r, resultBuffer);
    }

    // Appends the value of one input character; unsupported characters are reported.
    @Override
    int mapChar(char c, StringBuilder resultBuffer) {
        if (c == '*') {
            resultBuffer.append('\u0001');
        } else if (c == '>') {
            resultBuffer.append('\u0002');
        } else if (c == ' ') {
            resultBuffer.append('\u0003');
        } else if (c >= '0' && c <= '9') {
            resultBuffer.append((char) (c - 44));
        } else if (c >= 'A' && c <= 'Z') {
            resultBuffer.append((char) (c - 51));
        } else if (c != '\r') {
            DecoderUtil.illegalCharacter(c);
        } else {
            resultBuffer.append('\u0000');
        }
        return 1;
    }

    @Override
    public int groupSize() {
        return 3;
    }

    @Override
    void finish(ByteReader r, StringBuilder resultBuffer) {
        r.updateSymbolInfo();
        int expectedRemaining = r.getSymbolInfo().getDataCapacity() - r.getCodewordCount();
        int resultLength = resultBuffer.length();
        r.pos -= resultLength;
        if (r.getRemainingCharacters() > 1 || expectedRemaining > 1 || r.getRemainingCharacters() != expectedRemaining) {
            r.writeCodeword('\u00fe');
        }
        if (r.getNewEncoding() < 0) r.signalEncoderChange(0);
    }
}
