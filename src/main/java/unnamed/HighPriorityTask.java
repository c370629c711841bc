package unnamed;

public class HighPriorityTask extends ChatMessage {
    public HighPriorityTask() {
        super();
        // Runs after the base constructor, so type 10 overrides any default set there.
        setType(TYPE_10);
    }

}
