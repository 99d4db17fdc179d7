package app.core;

/** Gives the fetch tasks the service they read from. */
public final class Holder {
    public final Service service;

    public Holder(Service service) {
        this.service = service;
    }

    /** The current session and the repository its settings are kept in. */
    public static final class Service {
        public final Repository repository;
        private final Session session;

        public Service(Repository repository, Session session) {
            this.repository = repository;
            this.session = session;
        }

        public Session getSession() {
            return session;
        }
    }

    public static final class Session {
        private final String id;

        public Session(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
