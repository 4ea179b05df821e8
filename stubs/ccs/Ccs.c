/*
 * Stand-in for the CCS environment, for machines that have no CCS: the native methods of
 * org.renvivel.vlt.base.Ccs.CcsJni, built into libCcs.so by the project's build.
 *
 * Everything lives under one folder, $CCS_STUB_DIR (default $TMPDIR/ccs-stub, else
 * /tmp/ccs-stub), a subfolder an environment; the local environment is $CCS_ENV (default "ccs").
 * An environment's folder holds:
 *   procs      the attached processes, a line "number pid name" each
 *   <number>   the Unix socket on which that process receives its messages
 *   db/        the online database, a file an attribute (its name in hex) holding the value
 *   log        the lines written by logData
 * A message is one connection to the receiver's socket that carries one record and closes.
 *
 * The event-loop thread is suspended while it blocks in msgRecvMsg, and a suspended thread stops
 * at its next call into the JVM: no lock is held across such a call.
 */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <pthread.h>
#include <signal.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/file.h>
#include <sys/socket.h>
#include <sys/stat.h>
#include <sys/un.h>
#include <time.h>
#include <unistd.h>

#define PKG "org/renvivel/vlt/base/Ccs/"
#define MAXPROC 127
#define REGSIZE 65536

static char root[2048], localEnv[256], myName[256];
static int myNum;		/* 0 while not attached */
static int listenFd = -1;
static int monitorQ;
static jobject commandSource, replySource;

struct proc {
	int num, pid;
	char name[256];
};

static void setup(void)
{
	const char *dir = getenv("CCS_STUB_DIR"), *env = getenv("CCS_ENV"), *tmp = getenv("TMPDIR");

	if (root[0])
		return;
	if (dir && *dir)
		snprintf(root, sizeof root, "%s", dir);
	else
		snprintf(root, sizeof root, "%s/ccs-stub", tmp && *tmp ? tmp : "/tmp");
	snprintf(localEnv, sizeof localEnv, "%s", env && *env ? env : "ccs");
}

static void throwCcs(JNIEnv *env, const char *fmt, ...)
{
	char msg[1024];
	va_list ap;

	va_start(ap, fmt);
	vsnprintf(msg, sizeof msg, fmt, ap);
	va_end(ap);
	(*env)->ThrowNew(env, (*env)->FindClass(env, PKG "CcsException"), msg);
}

/* A copy of a Java string (null gives ""), to be freed by the caller. */
static char *utf(JNIEnv *env, jstring s)
{
	const char *c;
	char *copy;

	if (s == NULL)
		return strdup("");
	c = (*env)->GetStringUTFChars(env, s, NULL);
	copy = strdup(c);
	(*env)->ReleaseStringUTFChars(env, s, c);
	return copy;
}

/* Creates path and its parents; 0 on success. */
static int mkdirs(char *path)
{
	char *p;

	for (p = path + 1; *p; p++) {
		if (*p == '/') {
			*p = 0;
			mkdir(path, 0777);
			*p = '/';
		}
	}
	return mkdir(path, 0777) == 0 || errno == EEXIST ? 0 : -1;
}

/* The folder of environment envName (empty: the local one), created if needed. */
static int envDir(char *dir, size_t n, const char *envName)
{
	snprintf(dir, n, "%s/%s", root, *envName ? envName : localEnv);
	return mkdirs(dir);
}

static int alive(int pid)
{
	return kill(pid, 0) == 0 || errno == EPERM;
}

/* Opens and locks the registry of dir and reads its live processes into p (MAXPROC + 1 of them); gives the fd. */
static int regOpen(const char *dir, struct proc *p, int *n)
{
	char path[4096], *buf = malloc(REGSIZE), *line, *save;
	int fd, len, off;

	snprintf(path, sizeof path, "%s/procs", dir);
	fd = open(path, O_RDWR | O_CREAT, 0666);
	*n = 0;
	if (fd < 0) {
		free(buf);
		return -1;
	}
	flock(fd, LOCK_EX);
	len = pread(fd, buf, REGSIZE - 1, 0);
	buf[len > 0 ? len : 0] = 0;
	for (line = strtok_r(buf, "\n", &save); line; line = strtok_r(NULL, "\n", &save)) {
		if (sscanf(line, "%d %d %n", &p[*n].num, &p[*n].pid, &off) == 2 && alive(p[*n].pid)) {
			snprintf(p[*n].name, sizeof p[*n].name, "%s", line + off);
			(*n)++;
		}
	}
	free(buf);
	return fd;
}

/* Writes p back to the registry, then unlocks and closes it. */
static void regClose(int fd, struct proc *p, int n)
{
	char *buf = malloc(REGSIZE);
	int i, len = 0;

	for (i = 0; i < n; i++)
		len += snprintf(buf + len, REGSIZE - len, "%d %d %s\n", p[i].num, p[i].pid, p[i].name);
	if (ftruncate(fd, 0) == 0 && pwrite(fd, buf, len, 0) != len)
		perror("ccs stub: registry");
	free(buf);
	close(fd);
}

/* The number of the live process procName in dir, or 0. */
static int lookup(const char *dir, const char *procName)
{
	struct proc p[MAXPROC + 1];
	int i, n, num = 0, fd = regOpen(dir, p, &n);

	for (i = 0; i < n; i++)
		if (strcmp(p[i].name, procName) == 0)
			num = p[i].num;
	if (fd >= 0)
		regClose(fd, p, n);
	return num;
}

static int sockAddr(struct sockaddr_un *a, const char *dir, int num)
{
	memset(a, 0, sizeof *a);
	a->sun_family = AF_UNIX;
	return snprintf(a->sun_path, sizeof a->sun_path, "%s/%d", dir, num) < (int) sizeof a->sun_path ? 0 : -1;
}

/*
 * Sends a record to process num of dir: type ('C' command, 'R' reply, 'E' error reply, 'X' exit),
 * last-reply flag, then the sender's number, the command id, the command, the sender's
 * environment and the buffer, separated by NULs. 0 on success.
 */
static int sendRecord(const char *dir, int num, char type, int last, int commandId,
		      const char *command, const char *buffer)
{
	struct sockaddr_un a;
	char head[64];
	size_t hl = snprintf(head, sizeof head, "%c%d%d", type, last ? 1 : 0, myNum) + 1;
	size_t cl = strlen(command) + 1, el = strlen(localEnv) + 1, bl = strlen(buffer);
	char *rec = malloc(hl + 16 + cl + el + bl), *r = rec;
	int fd, ok = -1;

	memcpy(r, head, hl);
	r += hl;
	r += snprintf(r, 16, "%d", commandId) + 1;
	memcpy(r, command, cl);
	r += cl;
	memcpy(r, localEnv, el);
	r += el;
	memcpy(r, buffer, bl);
	r += bl;
	fd = socket(AF_UNIX, SOCK_STREAM, 0);
	if (sockAddr(&a, dir, num) == 0 && connect(fd, (struct sockaddr *) &a, sizeof a) == 0) {
		char *w = rec;
		ssize_t k = 1;

		while (w < r && (k = send(fd, w, r - w, MSG_NOSIGNAL)) > 0)
			w += k;
		ok = w == r ? 0 : -1;
	}
	close(fd);
	free(rec);
	return ok;
}

JNIEXPORT void JNICALL Java_org_renvivel_vlt_base_Ccs_CcsJni_ccsInit(JNIEnv *env, jclass cls, jstring taskName)
{
	struct proc p[MAXPROC + 1];
	struct sockaddr_un a;
	char dir[4096], *name;
	const char *err = NULL;
	int i, n, fd, num, sock = -1;

	setup();
	if (myNum) {
		throwCcs(env, "already attached as %s", myName);
		return;
	}
	if (envDir(dir, sizeof dir, "") != 0 || (fd = regOpen(dir, p, &n)) < 0) {
		throwCcs(env, "cannot open environment %s in %s", localEnv, root);
		return;
	}
	name = utf(env, taskName);
	for (i = 0; i < n; i++)
		if (strcmp(p[i].name, name) == 0)
			err = "process %s is already attached";
	for (num = 1; num <= MAXPROC; num++) {
		for (i = 0; i < n && p[i].num != num; i++)
			;
		if (i == n)
			break;
	}
	if (!err && num > MAXPROC)
		err = "no free process number for %s";
	if (!err) {
		sock = socket(AF_UNIX, SOCK_STREAM, 0);
		if (sockAddr(&a, dir, num) != 0)
			err = "socket path too long for %s";
		else if (unlink(a.sun_path), bind(sock, (struct sockaddr *) &a, sizeof a) != 0
			 || listen(sock, SOMAXCONN) != 0)
			err = "cannot create the socket of %s";
	}
	if (err) {
		if (sock >= 0)
			close(sock);
	} else {
		p[n].num = num;
		p[n].pid = getpid();
		snprintf(p[n++].name, sizeof p[0].name, "%s", name);
		snprintf(myName, sizeof myName, "%s", name);
		listenFd = sock;
		myNum = num;
	}
	regClose(fd, p, n);
	if (err)
		throwCcs(env, err, name);
	free(name);
}

JNIEXPORT void JNICALL Java_org_renvivel_vlt_base_Ccs_CcsJni_ccsExit(JNIEnv *env, jclass cls)
{
	struct proc p[MAXPROC + 1];
	struct sockaddr_un a;
	char dir[4096];
	int i, j, n, fd;

	if (!myNum)
		return;
	envDir(dir, sizeof dir, "");
	/* wakes msgRecvMsg, which then closes the socket */
	sendRecord(dir, myNum, 'X', 1, 0, "", "");
	fd = regOpen(dir, p, &n);
	for (i = j = 0; i < n; i++)
		if (p[i].num != myNum)
			p[j++] = p[i];
	if (fd >= 0)
		regClose(fd, p, j);
	sockAddr(&a, dir, myNum);
	unlink(a.sun_path);
	myNum = 0;
}

JNIEXPORT void JNICALL Java_org_renvivel_vlt_base_Ccs_CcsJni_logData(JNIEnv *env, jclass cls, jstring msg)
{
	char dir[4096], line[8192], stamp[32];
	char *m = utf(env, msg);
	time_t now = time(NULL);
	int fd, len;

	setup();
	strftime(stamp, sizeof stamp, "%Y-%m-%d %H:%M:%S", localtime(&now));
	len = snprintf(line, sizeof line, "%s %s %s\n", stamp, myNum ? myName : "-", m);
	free(m);
	if (len >= (int) sizeof line)
		line[(len = sizeof line) - 1] = '\n';
	fd = -1;
	if (envDir(dir, sizeof dir, "") == 0) {
		strcat(dir, "/log");
		fd = open(dir, O_WRONLY | O_CREAT | O_APPEND, 0666);
	}
	if (fd < 0 || write(fd, line, len) != len)
		throwCcs(env, "cannot write the log of %s", localEnv);
	if (fd >= 0)
		close(fd);
}

JNIEXPORT void JNICALL Java_org_renvivel_vlt_base_Ccs_CcsJni_msgMonitorQueue(JNIEnv *env, jclass cls, jboolean on, jint timeout)
{
	monitorQ = on;
}

/* A monitor of class name, made without its constructor, so that it registers nowhere. */
static jobject source(JNIEnv *env, jobject *slot, const char *name)
{
	if (*slot == NULL)
		*slot = (*env)->NewGlobalRef(env, (*env)->AllocObject(env, (*env)->FindClass(env, name)));
	return *slot;
}

JNIEXPORT jobject JNICALL Java_org_renvivel_vlt_base_Ccs_CcsJni_msgRecvMsg(JNIEnv *env, jclass cls)
{
	char *rec = NULL, *f[5];
	size_t len = 0, cap = 0;
	ssize_t k;
	int i, fd;
	jclass c;
	jobject ev = NULL;
	jstring command, from, buffer;

	while (listenFd >= 0 && len == 0) {
		fd = accept(listenFd, NULL, NULL);
		if (fd < 0) {
			if (errno == EINTR)
				continue;
			break;
		}
		do {
			if (len + 4096 > cap)
				rec = realloc(rec, cap = 2 * cap + 8192);
			k = read(fd, rec + len, cap - len - 1);
		} while (k > 0 && (len += k));
		close(fd);
	}
	if (len == 0 || rec[0] == 'X') {
		if (len && listenFd >= 0) {
			close(listenFd);
			listenFd = -1;
		}
		free(rec);
		if (monitorQ)
			throwCcs(env, "select() interrupted by ccsExit");
		return NULL;
	}
	rec[len] = 0;
	/* type and last flag, sender's number, command id, command, environment, buffer */
	f[0] = rec;
	for (i = 1; i < 5; i++)
		f[i] = f[i - 1] + strlen(f[i - 1]) + 1;
	command = (*env)->NewStringUTF(env, f[2]);
	from = (*env)->NewStringUTF(env, f[3]);
	buffer = (*env)->NewStringUTF(env, f[4]);
	if (rec[0] == 'C') {
		c = (*env)->FindClass(env, PKG "CcsCommandEvent");
		ev = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>",
			"(L" PKG "CcsCommandMonitor;Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;B)V"),
			source(env, &commandSource, PKG "CcsCommandMonitor"), command, atoi(f[1]), buffer,
			from, (jbyte) atoi(rec + 2));
	} else if (rec[0] == 'R') {
		c = (*env)->FindClass(env, PKG "CcsReplyEvent");
		ev = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>",
			"(L" PKG "CcsReplyMonitor;Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;BZ)V"),
			source(env, &replySource, PKG "CcsReplyMonitor"), command, atoi(f[1]), buffer,
			from, (jbyte) 0, (jboolean) (rec[1] == '1'));
	} else {
		c = (*env)->FindClass(env, PKG "CcsErrorReplyEvent");
		ev = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>",
			"(L" PKG "CcsReplyMonitor;Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;B)V"),
			source(env, &replySource, PKG "CcsReplyMonitor"), command, atoi(f[1]), buffer,
			from, (jbyte) atoi(rec + 2));
	}
	free(rec);
	return ev;
}

JNIEXPORT void JNICALL Java_org_renvivel_vlt_base_Ccs_CcsJni_msgSendCommand(JNIEnv *env, jclass cls,
	jstring envName, jstring procName, jstring command, jstring args, jint commandId, jboolean simulation)
{
	char dir[4096], *e = utf(env, envName), *p = utf(env, procName), *c = utf(env, command), *a = utf(env, args);
	int num;

	setup();
	if (!myNum)
		throwCcs(env, "not attached to CCS");
	else if (envDir(dir, sizeof dir, e) != 0 || (num = lookup(dir, p)) == 0
		 || sendRecord(dir, num, 'C', 0, commandId, c, a) != 0)
		throwCcs(env, "process %s is not attached in environment %s", p, *e ? e : localEnv);
	free(e);
	free(p);
	free(c);
	free(a);
}

JNIEXPORT void JNICALL Java_org_renvivel_vlt_base_Ccs_CcsJni_msgSendReply(JNIEnv *env, jclass cls,
	jstring envName, jbyte procNum, jint commandId, jstring command, jstring reply, jint errorNum,
	jboolean simulation, jboolean lastReply)
{
	char dir[4096], *e = utf(env, envName), *c = utf(env, command), *r = utf(env, reply);

	setup();
	/* a simulated reply arrives as a reply; an error reply is always the last */
	if (envDir(dir, sizeof dir, e) != 0
	    || sendRecord(dir, procNum, errorNum ? 'E' : 'R', errorNum || lastReply, commandId, c, r) != 0)
		throwCcs(env, "process %d of environment %s is gone", procNum, *e ? e : localEnv);
	free(e);
	free(c);
	free(r);
}

/* The file of attribute attr: "@env:name" is name in environment env, any other in the local one. */
static int attrFile(char *path, size_t n, const char *attr)
{
	char envName[256] = "";
	const char *colon = strchr(attr, ':');

	if (attr[0] == '@' && colon) {
		snprintf(envName, sizeof envName, "%.*s", (int) (colon - attr - 1), attr + 1);
		attr = colon + 1;
	}
	if (envDir(path, n - 4, envName) != 0)
		return -1;
	strcat(path, "/db");
	if (mkdirs(path) != 0 || strlen(path) + 2 * strlen(attr) + 32 > n)
		return -1;
	for (path += strlen(path), *path++ = '/'; *attr; attr++)
		path += sprintf(path, "%02x", (unsigned char) *attr);
	return 0;
}

JNIEXPORT void JNICALL Java_org_renvivel_vlt_base_Ccs_CcsJni_dbWriteSymbolic(JNIEnv *env, jclass cls,
	jstring attr, jstring val)
{
	char path[4096], tmp[4200], *a = utf(env, attr), *v = utf(env, val);
	int fd = -1, len = strlen(v);

	setup();
	if (attrFile(path, sizeof path, a) == 0) {
		snprintf(tmp, sizeof tmp, "%s.%d.%lx", path, (int) getpid(), (unsigned long) pthread_self());
		fd = open(tmp, O_WRONLY | O_CREAT | O_TRUNC, 0666);
	}
	if (fd < 0 || write(fd, v, len) != len || close(fd) != 0 || rename(tmp, path) != 0)
		throwCcs(env, "cannot write attribute %s", a);
	free(a);
	free(v);
}

JNIEXPORT jstring JNICALL Java_org_renvivel_vlt_base_Ccs_CcsJni_dbReadSymbolic(JNIEnv *env, jclass cls, jstring attr)
{
	char path[4096], *a = utf(env, attr), *v = NULL;
	struct stat st;
	jstring s = NULL;
	int fd = -1;

	setup();
	if (attrFile(path, sizeof path, a) == 0)
		fd = open(path, O_RDONLY);
	if (fd >= 0 && fstat(fd, &st) == 0 && (v = calloc(st.st_size + 1, 1))
	    && read(fd, v, st.st_size) == st.st_size)
		s = (*env)->NewStringUTF(env, v);
	else
		throwCcs(env, "attribute %s not found", a);
	if (fd >= 0)
		close(fd);
	free(v);
	free(a);
	return s;
}
