package unnamed;

public class QueryService {
}
