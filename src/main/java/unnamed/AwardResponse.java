/*
 * Carries the result of one award request and routes it to exactly one of two handlers.
 */
package unnamed;

/**
 * The outcome of an award request: the parsed data, or null when the request itself failed.
 */
public class AwardResponse<T> {
    private final T data;

    public AwardResponse(T data) {
        this.data = data;
    }

    /**
     * Exactly one branch runs: onData with the data when present, otherwise onFailure; a null data
     * value is treated as a failed request.
     */
    public void handle(Callback<T> onData, Runnable onFailure) {
        if (data != null) {
            onData.accept(data);
        } else {
            onFailure.run();
        }
    }
}
