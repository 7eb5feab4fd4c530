package listeners

import com.pusher.client.Pusher

/** The worker's connection log: as [LoginConnectionListener], under the worker's tag. */
class WorkerConnectionListener(pusher: Pusher) : LoginConnectionListener(pusher, "WorkerClass")
