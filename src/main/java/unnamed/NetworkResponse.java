package unnamed;

/** A raw network response. */
public class NetworkResponse {
}
