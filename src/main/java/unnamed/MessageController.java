package unnamed;

public class MessageController {
}
