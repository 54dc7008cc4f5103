package app.branorio.footballtips.data.crawler.model;

/**
 * A label and its value as text read from the page, e.g. a date and a match, or an odd's caption
 * and the odd. Either part may be null until set.
 */
public class Pairs {
    /**
     * Both are stored exactly as set, null included; nothing is parsed or trimmed.
     */
    private String key;
    private String value;

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
