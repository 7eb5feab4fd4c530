package listeners

/** The worker's sign-in event log: as [LoginEventListener], under the worker's tag. */
class WorkerEventListener : LoginEventListener("WorkerClass")
