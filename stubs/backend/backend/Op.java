package backend;

/** One SOAP operation: returns the inner XML of OpResult, or throws Backend.Raw for a raw reply (e.g. "251"). */
@FunctionalInterface
public interface Op {
    String run(Req r) throws Exception;
}
