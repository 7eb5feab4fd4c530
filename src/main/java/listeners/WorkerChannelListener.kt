package listeners

/** The worker's subscription log: as [LoginChannelListener], under the worker's tag. */
class WorkerChannelListener : LoginChannelListener("WorkerClass")
