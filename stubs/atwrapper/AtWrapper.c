/*
 * Stand-in for the native AtWrapper library.
 *
 * The real library and the authentication broker behind it cannot be had, so this file
 * implements the native methods of vrts.vss.sdk.at.lib.core.Authenticator and
 * vrts.vss.sdk.util.VSSRegHandler in plain C. It keeps its state in memory and saves it after
 * each change to the text file "state" in the folder named by VRTSAT_STANDIN_DIR (default
 * $HOME/.vrtsat-standin). It uses no network of its own and no fixed addresses.
 *
 * The state is a list of records, one a line: a type letter, then its fields, each after a tab,
 * with '%', '|', tab and line ends written as %XX. The file is read on first use and again
 * whenever another process has replaced it; a lock file keeps two processes from writing at once.
 *   D id repo name port                      private domain (repo 0: type 2 "cluster", 1: type 1 "ab")
 *   P id domainId name password type expiry canProxy canAcceptProxy    principal of a domain
 *   C credential                              personal credential store
 *   T brokerName port                         trusted broker
 *   B entryType domainName brokerName domainType port    domain-broker entry
 *   K id parentId name                        registry key (parent -1 is the root)
 *   V keyId name kind(s|i) value              registry value
 *   S name value                              setting (ids, security level, store, plugin)
 * A handle is (kind << 40 | id), so it names what it points at and is never -1. A credential is
 * the text ATCRED|user|domain|domainType|broker|port|expiry|web|canProxy|canAcceptProxy|isRoot.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <ctype.h>
#include <dlfcn.h>
#include <errno.h>
#include <fcntl.h>
#include <poll.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/file.h>
#include <sys/ioctl.h>
#include <sys/socket.h>
#include <sys/stat.h>
#include <time.h>
#include <unistd.h>

#define PK "vrts/vss/sdk/at/comm/struct/"
#define JS "Ljava/lang/String;"
#define AT(ret, name, ...) JNIEXPORT ret JNICALL \
	Java_vrts_vss_sdk_at_lib_core_Authenticator_##name(JNIEnv *e, jobject self, __VA_ARGS__)
#define RG(ret, name, ...) JNIEXPORT ret JNICALL \
	Java_vrts_vss_sdk_util_VSSRegHandler_##name(JNIEnv *e, jobject self, __VA_ARGS__)

/* error codes, after errno */
enum { E_NOENT = 2, E_IO = 5, E_ACCES = 13, E_EXIST = 17, E_INVAL = 22 };
enum { K_LIB = 1, K_PDRS, K_DOMS, K_PRPLS, K_DOM, K_PRPL, K_COMM, K_PLUGINS, K_PLUGIN, K_REG, K_KEY };
#define H(k, id) (((jlong)(k) << 40) | (jlong)(id))
#define KIND(h) ((int)((h) >> 40))
#define HID(h) ((long)((h) & 0xffffffffffLL))
#define BROKER_PORT 2821

static const char *PDR_NAME[] = { "cluster", "ab" };
static const int PDR_TYPE[] = { 2, 1 };

static const char *Z(const char *s)
{
	return s ? s : "";
}

/* ---- records ---- */
#define MAXF 12
typedef struct { char t; int n; char *f[MAXF]; } Rec;
static Rec *R;
static int NR, CAP;

static Rec *add(char t, int n, ...)
{
	va_list ap;
	int i;
	Rec *r;
	if (NR == CAP)
		R = realloc(R, (CAP = CAP * 2 + 16) * sizeof(Rec));
	r = &R[NR++];
	r->t = t;
	r->n = n;
	va_start(ap, n);
	for (i = 0; i < MAXF; i++) {
		const char *s = i < n ? va_arg(ap, const char *) : NULL;
		r->f[i] = strdup(Z(s));
	}
	va_end(ap);
	return r;
}

static void setf(Rec *r, int i, const char *s)
{
	free(r->f[i]);
	r->f[i] = strdup(Z(s));
	if (i >= r->n)
		r->n = i + 1;
}

static void del(Rec *r)
{
	int i;
	for (i = 0; i < MAXF; i++)
		free(r->f[i]);
	memmove(r, r + 1, (NR - 1 - (r - R)) * sizeof(Rec));
	NR--;
}

/* the k-th record of type t whose first fields equal a, b, c (NULL matches any) */
static Rec *nth(char t, const char *a, const char *b, const char *c, int k)
{
	int i;
	for (i = 0; i < NR; i++)
		if (R[i].t == t && (!a || !strcmp(R[i].f[0], a)) && (!b || !strcmp(R[i].f[1], b))
				&& (!c || !strcmp(R[i].f[2], c)) && k-- == 0)
			return &R[i];
	return NULL;
}
#define find(t, a, b, c) nth(t, a, b, c, 0)

static int count(char t, const char *a, const char *b)
{
	int n = 0;
	while (nth(t, a, b, NULL, n))
		n++;
	return n;
}

/* ---- scratch strings: a ring, freed as it turns ---- */
static char *ring[64];
static int ri;

static char *keep(char *s)
{
	ri = (ri + 1) % 64;
	free(ring[ri]);
	return ring[ri] = s;
}

static char *fmt(const char *f, ...)
{
	va_list ap;
	char *s;
	va_start(ap, f);
	if (vasprintf(&s, f, ap) < 0)
		s = strdup("");
	va_end(ap);
	return keep(s);
}
#define num(v) fmt("%ld", (long)(v))

/* ---- text escapes ---- */
static void pute(FILE *f, const char *s)
{
	for (; *s; s++)
		if (strchr("%|\t\n\r", *s))
			fprintf(f, "%%%02X", (unsigned char)*s);
		else
			fputc(*s, f);
}

static int split(char *s, char sep, char **v, int max)
{
	int n = 0, i;
	char *r, *w;
	while (n < max) {
		v[n++] = s;
		if (!(s = strchr(s, sep)))
			break;
		*s++ = 0;
	}
	for (i = 0; i < n; i++)
		for (r = w = v[i];; r++) {
			if (*r == '%' && isxdigit((unsigned char)r[1]) && isxdigit((unsigned char)r[2])) {
				char h[3] = { r[1], r[2], 0 };
				*w++ = (char)strtol(h, NULL, 16);
				r += 2;
			} else if (!(*w++ = *r))
				break;
		}
	return n;
}

/* ---- the state file ---- */
static const char *dir(void)
{
	static char d[4096];
	const char *s = getenv("VRTSAT_STANDIN_DIR");
	if (!*d)
		snprintf(d, sizeof d, s && *s ? "%s" : "%s/.vrtsat-standin", s && *s ? s : Z(getenv("HOME")));
	return d;
}
#define path(n) fmt("%s/%s", dir(), n)

static void mkdirs(const char *p)
{
	char b[4096], *s;
	snprintf(b, sizeof b, "%s", p);
	for (s = b + 1; *s; s++)
		if (*s == '/') {
			*s = 0;
			mkdir(b, 0700);
			*s = '/';
		}
	mkdir(b, 0700);
}

static struct stat seen;

static void look(struct stat *s)
{
	if (stat(path("state"), s))
		memset(s, 0, sizeof *s);
}

static void load(void)
{
	FILE *f;
	char *line = NULL, *v[MAXF];
	size_t cap = 0;
	ssize_t len;
	int n, i;
	Rec *r;
	while (NR)
		del(&R[NR - 1]);
	if (!(f = fopen(path("state"), "r")))
		return;
	while ((len = getline(&line, &cap, f)) > 0) {
		line[strcspn(line, "\r\n")] = 0;
		if (line[0] && line[1] == '\t') {
			n = split(line + 2, '\t', v, MAXF);
			r = add(line[0], 0);
			for (i = 0; i < n; i++)
				setf(r, i, v[i]);
		}
	}
	free(line);
	fclose(f);
}

static void save(void)
{
	char *tmp = path("state.new");
	FILE *f;
	int i, j;
	mkdirs(dir());
	if (!(f = fopen(tmp, "w")))
		return;
	for (i = 0; i < NR; i++) {
		fputc(R[i].t, f);
		for (j = 0; j < R[i].n; j++) {
			fputc('\t', f);
			pute(f, R[i].f[j]);
		}
		fputc('\n', f);
	}
	if (fclose(f) == 0 && rename(tmp, path("state")) == 0)
		look(&seen);
	else
		unlink(tmp);
}

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static int lockfd = -1;

/* every call that reads or changes the state holds this lock; see ST */
static int *st_lock(void)
{
	static int loaded;
	struct stat s;
	pthread_mutex_lock(&mu);
	if (lockfd < 0) {
		mkdirs(dir());
		lockfd = open(path("lock"), O_RDWR | O_CREAT | O_CLOEXEC, 0600);
	}
	if (lockfd >= 0)
		flock(lockfd, LOCK_EX);
	look(&s);
	if (!loaded || s.st_ino != seen.st_ino || s.st_size != seen.st_size
			|| s.st_mtim.tv_sec != seen.st_mtim.tv_sec || s.st_mtim.tv_nsec != seen.st_mtim.tv_nsec) {
		load();
		seen = s;
		loaded = 1;
	}
	return &lockfd;
}

static void st_unlock(int **p)
{
	if (**p >= 0)
		flock(**p, LOCK_UN);
	pthread_mutex_unlock(&mu);
}
#define ST int *st_ __attribute__((cleanup(st_unlock), unused)) = st_lock()

static const char *sget(const char *k, const char *def)
{
	Rec *r = find('S', k, NULL, NULL);
	return r ? r->f[1] : def;
}

static void sset(const char *k, const char *v)
{
	Rec *r = find('S', k, NULL, NULL);
	if (r)
		setf(r, 1, v);
	else
		add('S', 2, k, v);
}

static long nextid(void)
{
	long id = atol(sget("nextid", "1"));
	sset("nextid", num(id + 1));
	return id;
}

/* ---- JNI helpers ---- */
static char *js(JNIEnv *e, jstring s)
{
	const char *c;
	char *r;
	if (!s)
		return NULL;
	c = (*e)->GetStringUTFChars(e, s, NULL);
	r = keep(strdup(Z(c)));
	if (c)
		(*e)->ReleaseStringUTFChars(e, s, c);
	return r;
}

static jstring jstr(JNIEnv *e, const char *s)
{
	return s ? (*e)->NewStringUTF(e, s) : NULL;
}

/* calls method m of o (zero when o is null) */
static jvalue call(JNIEnv *e, jobject o, const char *m, const char *sig, ...)
{
	va_list ap;
	jvalue v;
	jmethodID id;
	memset(&v, 0, sizeof v);
	if (!o || !(id = (*e)->GetMethodID(e, (*e)->GetObjectClass(e, o), m, sig)))
		return v;
	va_start(ap, sig);
	switch (strchr(sig, ')')[1]) {
	case 'I': v.i = (*e)->CallIntMethodV(e, o, id, ap); break;
	case 'J': v.j = (*e)->CallLongMethodV(e, o, id, ap); break;
	case 'Z': v.z = (*e)->CallBooleanMethodV(e, o, id, ap); break;
	default: v.l = (*e)->CallObjectMethodV(e, o, id, ap);
	}
	va_end(ap);
	(*e)->ExceptionCheck(e);
	return v;
}
#define STR(o, m) js(e, (jstring)call(e, o, m, "()" JS).l)
#define INT(o, m) call(e, o, m, "()I").i
#define DOMINFO(o) call(e, o, "getDomainInfo", "()L" PK "AtDomainInfo;").l

static jobject mk(JNIEnv *e, const char *cls, const char *sig, ...)
{
	va_list ap;
	jobject o = NULL;
	jclass c = (*e)->FindClass(e, cls);
	jmethodID id = c ? (*e)->GetMethodID(e, c, "<init>", sig) : NULL;
	if (id) {
		va_start(ap, sig);
		o = (*e)->NewObjectV(e, c, id, ap);
		va_end(ap);
	}
	return o;
}

static void thr(JNIEnv *e, int code, const char *msg, const char *ret)
{
	jobject x;
	if ((*e)->ExceptionCheck(e))
		return;
	x = mk(e, "vrts/vss/sdk/at/exception/VRTSAtException", "(I" JS "Ljava/lang/Object;)V",
		code, jstr(e, msg), jstr(e, ret));
	if (x)
		(*e)->Throw(e, (jthrowable)x);
}

static jobjectArray arr(JNIEnv *e, const char *cls, int n)
{
	return (*e)->NewObjectArray(e, n, (*e)->FindClass(e, cls), NULL);
}

/* stores o in a[i]; the local references made for o go with a frame of their own */
#define put(e, a, i, o) do { \
	(*e)->PushLocalFrame(e, 16); \
	(*e)->SetObjectArrayElement(e, a, i, o); \
	(*e)->PopLocalFrame(e, NULL); \
} while (0)

/* ---- library ---- */
AT(jlong, atInit, jobject version)
{
	static long inits;
	if (!version) {
		thr(e, E_INVAL, "no version given", NULL);
		return 0;
	}
	return H(K_LIB, __atomic_add_fetch(&inits, 1, __ATOMIC_SEQ_CST));
}

AT(jlong, atTerminate, jlong h)
{
	return 0;
}

AT(void, vrtsAtFree, jlong h)
{
}

AT(jstring, atGetFullyQualifiedHostName, jlong h)
{
	char b[256] = "";
	gethostname(b, sizeof b - 1);
	return jstr(e, *b ? b : "localhost");
}

/* ---- private domains ---- */
static int pdr_ok(JNIEnv *e, int i)
{
	if (i == 0 || i == 1)
		return 1;
	thr(e, E_INVAL, "no such private domain repository", NULL);
	return 0;
}

/* a domain from a domain handle, or from a repository's domains handle and an index */
static Rec *dom_of(JNIEnv *e, jlong h, int i)
{
	Rec *r = KIND(h) == K_DOM ? find('D', num(HID(h)), NULL, NULL)
		: KIND(h) == K_DOMS ? nth('D', NULL, num(HID(h)), NULL, i) : NULL;
	if (!r)
		thr(e, E_NOENT, "no such private domain", NULL);
	return r;
}

/* a principal from a principal handle, or from a domain's principals handle and an index */
static Rec *prpl_of(JNIEnv *e, jlong h, int i)
{
	Rec *r = KIND(h) == K_PRPL ? find('P', num(HID(h)), NULL, NULL)
		: KIND(h) == K_PRPLS ? nth('P', NULL, num(HID(h)), NULL, i) : NULL;
	if (!r)
		thr(e, E_NOENT, "no such principal", NULL);
	return r;
}

static jobject prpl_attrs(JNIEnv *e, Rec *p)
{
	Rec *d = find('D', p->f[1], NULL, NULL);
	return mk(e, PK "AtPDPrincipalAttributes", "(" JS JS JS "IJZZ)V", jstr(e, p->f[2]),
		jstr(e, d ? d->f[2] : NULL), NULL, atoi(p->f[4]), (jlong)atol(p->f[5]),
		atoi(p->f[6]), atoi(p->f[7]));
}

/* copies attributes (null password keeps the old one) into principal p */
static void prpl_set(JNIEnv *e, Rec *p, jobject a)
{
	char *pw = STR(a, "getPassword");
	if (pw)
		setf(p, 3, pw);
	setf(p, 4, num(INT(a, "getPrincipalType")));
	setf(p, 5, num(call(e, a, "getExpiryInterval", "()J").j));
	setf(p, 6, num(call(e, a, "getCanProxy", "()Z").z));
	setf(p, 7, num(call(e, a, "getCanAcceptProxy", "()Z").z));
}

AT(jobject, atGetPDRs, jlong h)
{
	return mk(e, PK "AtPDRsHandle", "(JI)V", H(K_PDRS, 1), 2);
}

AT(jobject, atGetPDAttributes, jlong h, jint pdr)
{
	return pdr_ok(e, pdr) ? mk(e, PK "AtPrivateDomainAttributes", "(" JS "I)V",
		jstr(e, PDR_NAME[pdr]), PDR_TYPE[pdr]) : NULL;
}

AT(jobject, atGetPDDomainsHandle, jlong h, jint pdr)
{
	ST;
	return pdr_ok(e, pdr) ? mk(e, PK "AtPrivateDomainsHandle", "(JI)V", H(K_DOMS, pdr),
		count('D', NULL, num(pdr))) : NULL;
}

AT(jobject, atGetPDDomainAttributes, jlong h, jint i)
{
	ST;
	Rec *d = dom_of(e, h, i);
	return d ? mk(e, PK "AtPDDomainAttributes", "(" JS "I)V", jstr(e, d->f[2]), atoi(d->f[3])) : NULL;
}

AT(jint, atSetPDDomainAttributes, jlong h, jobject a)
{
	ST;
	char *name = STR(a, "getDomainName");
	Rec *d = KIND(h) == K_DOM ? dom_of(e, h, 0) : find('D', NULL, NULL, Z(name));
	if (!d || !name) {
		thr(e, E_NOENT, "no such private domain", NULL);
		return -1;
	}
	setf(d, 2, name);
	setf(d, 3, num(INT(a, "getPort")));
	save();
	return 0;
}

AT(jobject, atGetPDPrincipalsHandle, jlong h, jint i)
{
	ST;
	Rec *d = dom_of(e, h, i);
	return d ? mk(e, PK "AtPDPrincipalsHandle", "(JI)V", H(K_PRPLS, atol(d->f[0])),
		count('P', NULL, d->f[0])) : NULL;
}

AT(jobject, atGetPDPrincipals, jlong h, jint i)
{
	ST;
	Rec *p = prpl_of(e, h, i);
	return p ? prpl_attrs(e, p) : NULL;
}

AT(jobject, atGetPDPrincipal, jlong h)
{
	ST;
	Rec *p = prpl_of(e, h, 0);
	return p ? prpl_attrs(e, p) : NULL;
}

AT(jint, atSetPDPrincipal, jlong h, jobject a)
{
	ST;
	Rec *d = find('D', NULL, NULL, Z(STR(a, "getDomainName")));
	Rec *p = KIND(h) == K_PRPL ? prpl_of(e, h, 0)
		: d ? find('P', NULL, d->f[0], Z(STR(a, "getPrincipalName"))) : NULL;
	if (!p) {
		thr(e, E_NOENT, "no such principal", NULL);
		return -1;
	}
	prpl_set(e, p, a);
	save();
	return 0;
}

AT(jlong, atFindPDDomain, jlong h, jint pdr, jstring name)
{
	ST;
	Rec *d = pdr_ok(e, pdr) ? find('D', NULL, num(pdr), Z(js(e, name))) : NULL;
	if (!d)
		thr(e, E_NOENT, "no such private domain", NULL);
	return d ? H(K_DOM, atol(d->f[0])) : -1;
}

AT(jlong, atFindPDPrincipal, jlong h, jint pdr, jstring principal, jstring domain)
{
	ST;
	Rec *d = pdr_ok(e, pdr) ? find('D', NULL, num(pdr), Z(js(e, domain))) : NULL;
	Rec *p = d ? find('P', NULL, d->f[0], Z(js(e, principal))) : NULL;
	if (!p)
		thr(e, E_NOENT, "no such principal", NULL);
	return p ? H(K_PRPL, atol(p->f[0])) : -1;
}

AT(jlong, atCreatePDDomain, jlong h, jint pdr, jstring name, jobject a)
{
	ST;
	char *n = js(e, name);
	long id;
	if (!pdr_ok(e, pdr))
		return -1;
	if (!n || !*n || find('D', NULL, NULL, n)) {
		thr(e, n && *n ? E_EXIST : E_INVAL, n && *n ? "private domain exists" : "no domain name", NULL);
		return -1;
	}
	id = nextid();
	add('D', 4, num(id), num(pdr), n, num(INT(a, "getPort")));
	save();
	return H(K_DOM, id);
}

AT(jint, atDeletePDDomain, jlong h, jint pdr, jstring name)
{
	ST;
	Rec *d = pdr_ok(e, pdr) ? find('D', NULL, num(pdr), Z(js(e, name))) : NULL;
	Rec *p;
	char *id;
	if (!d) {
		thr(e, E_NOENT, "no such private domain", NULL);
		return -1;
	}
	id = fmt("%s", d->f[0]);
	del(d);
	while ((p = find('P', NULL, id, NULL)))
		del(p);
	save();
	return 0;
}

AT(jlong, atCreatePDPrincipal, jlong h, jstring principal, jstring domain, jobject a)
{
	ST;
	char *n = js(e, principal);
	Rec *d = find('D', NULL, NULL, Z(js(e, domain)));
	long id;
	if (!d || !n || !*n || !a || find('P', NULL, d->f[0], n)) {
		thr(e, !d ? E_NOENT : n && *n && a ? E_EXIST : E_INVAL,
			!d ? "no such private domain" : n && *n && a ? "principal exists" : "no principal given", NULL);
		return -1;
	}
	id = nextid();
	prpl_set(e, add('P', 8, num(id), d->f[0], n, "", "", "", "", ""), a);
	save();
	return H(K_PRPL, id);
}

AT(jint, atDeletePDPrincipal, jlong h)
{
	ST;
	Rec *p = prpl_of(e, h, 0);
	if (!p)
		return -1;
	del(p);
	save();
	return 0;
}

/* the strings come in the order ResetPassword passes them: old, new, verify */
AT(jint, atChangePassword, jlong h, jstring oldpw, jstring newpw, jstring verify)
{
	ST;
	Rec *p = prpl_of(e, h, 0);
	char *o, *n, *v;
	if (!p)
		return -1;
	o = js(e, oldpw), n = js(e, newpw), v = js(e, verify);
	if (!o || strcmp(o, p->f[3]) || !n || !v || strcmp(n, v)) {
		thr(e, E_ACCES, !o || strcmp(o, p->f[3]) ? "wrong password" : "new passwords differ", NULL);
		return -1;
	}
	setf(p, 3, n);
	save();
	return 0;
}

/* ---- credentials ---- */
enum { C_MAGIC, C_USER, C_DOM, C_DTYPE, C_BROKER, C_PORT, C_EXP, C_WEB, C_PROXY, C_ACCEPT, C_ROOT, C_N };

static char *cred_make(const char *user, ...)
{
	va_list ap;
	FILE *f;
	char *s;
	size_t n;
	int i;
	f = open_memstream(&s, &n);
	fputs("ATCRED|", f);
	pute(f, user);
	va_start(ap, user);
	for (i = C_USER + 1; i < C_N; i++) {
		fputc('|', f);
		pute(f, va_arg(ap, const char *));
	}
	va_end(ap);
	fclose(f);
	return keep(s);
}

/* splits a credential into v, which stays good until the next parse */
static int cred_parse(JNIEnv *e, const char *cred, char **v)
{
	static char *buf;
	free(buf);
	buf = cred ? strdup(cred) : NULL;
	if (buf && split(buf, '|', v, C_N) == C_N && !strcmp(v[C_MAGIC], "ATCRED")
			&& !strchr(v[C_ROOT], '|'))
		return 1;
	if (e)
		thr(e, E_INVAL, "not a credential", NULL);
	return 0;
}

static char *root_cred(const char *broker, int port)
{
	return cred_make("root", broker, "broker", broker, num(port), "0", "0", "1", "1", "1");
}

/* a 20-byte hash of the issuer: the broker's name and port */
static jbyteArray hash(JNIEnv *e, const char *broker, const char *port)
{
	char *s = fmt("root@%s/root:%d", broker, atoi(port));
	unsigned char out[20];
	unsigned h;
	const char *p;
	int k;
	jbyteArray a = (*e)->NewByteArray(e, 20);
	for (k = 0; k < 5; k++) {
		for (h = 2166136261u ^ (k * 0x9e3779b9u), p = s; *p; p++)
			h = (h ^ (unsigned char)*p) * 16777619u;
		for (p = s; *p; p++)
			h = (h ^ (h >> 15)) * 0x2c1b3c6du + (unsigned char)*p;
		out[4 * k] = h >> 24, out[4 * k + 1] = h >> 16, out[4 * k + 2] = h >> 8, out[4 * k + 3] = h;
	}
	(*e)->SetByteArrayRegion(e, a, 0, 20, (jbyte *)out);
	return a;
}

static jobject cred_obj(JNIEnv *e, const char *cred)
{
	char *v[C_N], when[64] = "never";
	time_t t;
	struct tm tm;
	jobject ui;
	if (!cred_parse(e, cred, v))
		return NULL;
	if ((t = atol(v[C_EXP])))
		strftime(when, sizeof when, "%Y-%m-%d %H:%M:%S UTC", gmtime_r(&t, &tm));
	ui = mk(e, PK "AtUserInfo", "(L" PK "AtDomainInfo;" JS JS ")V",
		mk(e, PK "AtDomainInfo", "(" JS JS ")V", jstr(e, v[C_DOM]), jstr(e, v[C_DTYPE])),
		jstr(e, v[C_USER]), NULL);
	return mk(e, PK "AtCredential", "(L" PK "AtUserInfo;[" JS JS JS JS "I[B" JS "III)V", ui,
		arr(e, "java/lang/String", 0), jstr(e, fmt("root@%s/root", v[C_BROKER])),
		jstr(e, fmt("%s@%s", v[C_USER], v[C_DOM])), jstr(e, when), atoi(v[C_ROOT]),
		hash(e, v[C_BROKER], v[C_PORT]), jstr(e, fmt("%s@%s", v[C_USER], v[C_DOM])),
		atoi(v[C_WEB]), atoi(v[C_PROXY]), atoi(v[C_ACCEPT]));
}

static int any(const char *want, const char *have)
{
	return !want || !strcmp(want, "NULL") || !strcmp(want, have);
}

/* the k-th stored credential of user u in domain d from broker b ("NULL" or NULL: any) */
static Rec *cred_nth(const char *u, const char *d, const char *b, int k)
{
	char *v[C_N];
	Rec *r;
	int i;
	for (i = 0; (r = nth('C', NULL, NULL, NULL, i)); i++)
		if (cred_parse(NULL, r->f[0], v) && any(u, v[C_USER]) && any(d, v[C_DOM])
				&& any(b, v[C_BROKER]) && k-- == 0)
			return r;
	return NULL;
}

static const char *EXP_DEF[] = { "28800", "86400", "604800", "3600" };
#define expiry(t) atol(sget(fmt("exp%d", t), EXP_DEF[t]))

/* authenticates (or, when renewing, checks a stored credential) and makes a credential */
static char *authn(JNIEnv *e, jobject user, jobject broker, int web, int renew)
{
	jobject di = DOMINFO(user);
	char *u = STR(user, "getUserName"), *pw = STR(user, "getPassword"), *dn = STR(di, "getDomainName");
	char *dt = STR(di, "getDomainType"), *b = STR(broker, "getBrokerName"), *c;
	Rec *d, *p, *old;
	long ttl;
	if (!u || !dn || !b) {
		thr(e, E_INVAL, "user, domain and broker are needed", NULL);
		return NULL;
	}
	d = find('D', NULL, NULL, dn);
	if (!(p = d ? find('P', NULL, d->f[0], u) : NULL)) {
		thr(e, E_NOENT, "no such principal", NULL);
		return NULL;
	}
	if (renew ? !cred_nth(u, dn, b, 0) : !pw || strcmp(pw, p->f[3])) {
		thr(e, E_ACCES, renew ? "no credential to renew" : "authentication failed", NULL);
		return NULL;
	}
	ttl = atol(p->f[5]) > 0 ? atol(p->f[5]) : expiry(web ? 3 : (unsigned)atoi(p->f[4]) % 3);
	c = cred_make(u, dn, dt ? dt : "pd", b, num(INT(broker, "getPort")),
		num(time(NULL) + ttl), web ? "1" : "0", p->f[6], p->f[7], "0");
	if (!web) {
		while ((old = cred_nth(u, dn, b, 0)))
			del(old);
		add('C', 1, c);
		save();
	}
	return c;
}

AT(jstring, atAuthenticate, jlong h, jobject user, jobject broker)
{
	ST;
	return jstr(e, authn(e, user, broker, 0, 0));
}

AT(jstring, atWebAuthenticate, jlong h, jobject user, jobject broker)
{
	ST;
	return jstr(e, authn(e, user, broker, 1, 0));
}

AT(jstring, atCredentialRenew, jlong h, jobject user, jobject broker)
{
	ST;
	return jstr(e, authn(e, user, broker, 0, 1));
}

AT(jint, atWebCredentialVerify, jlong h, jstring cred, jstring params)
{
	ST;
	char *v[C_N];
	if (!cred_parse(e, js(e, cred), v))
		return -1;
	return atoi(v[C_WEB]) == 1 && atol(v[C_EXP]) > time(NULL) ? 0 : 1;
}

AT(jobject, atExtractCredentialInfo, jlong h, jstring cred)
{
	ST;
	jobject c = cred_obj(e, js(e, cred));
	return c ? mk(e, "vrts/vss/sdk/at/lib/core/AtObject", "(Ljava/lang/Object;J)V", c, (jlong)0) : NULL;
}

static jobjectArray creds(JNIEnv *e, const char *u, const char *d, const char *b)
{
	int n = 0, i;
	jobjectArray a;
	while (cred_nth(u, d, b, n))
		n++;
	a = arr(e, "java/lang/String", n);
	for (i = 0; a && i < n; i++)
		put(e, a, i, jstr(e, cred_nth(u, d, b, i)->f[0]));
	return a;
}

AT(jobjectArray, atGetCredentials, jlong h, jobject user, jobject broker, jint flags)
{
	ST;
	return creds(e, Z(STR(user, "getUserName")), Z(STR(DOMINFO(user), "getDomainName")),
		flags == 1 ? NULL : Z(STR(broker, "getBrokerName")));
}

AT(jobjectArray, atGetMyCredentials, jlong h)
{
	ST;
	return creds(e, NULL, NULL, NULL);
}

AT(jint, atDeleteCredentialFromStore, jlong h, jobject user, jobject broker, jint flags)
{
	ST;
	char *u = STR(user, "getUserName"), *d = STR(DOMINFO(user), "getDomainName");
	char *b = flags == 1 ? NULL : STR(broker, "getBrokerName");
	Rec *r;
	int n = 0;
	for (; (r = cred_nth(u, d, b, 0)); n++)
		del(r);
	if (n)
		save();
	return n ? 0 : 2;
}

AT(jint, atDeleteExpiredCredentialsFromStore, jlong h)
{
	ST;
	char *v[C_N];
	int i = 0, n = 0;
	while (i < NR)
		if (R[i].t == 'C' && cred_parse(NULL, R[i].f[0], v) && atol(v[C_EXP])
				&& atol(v[C_EXP]) <= time(NULL)) {
			del(&R[i]);
			n++;
		} else
			i++;
	if (n)
		save();
	return n;
}

AT(jstring, atGetExportedName, jlong h, jstring cred)
{
	ST;
	char *v[C_N];
	return cred_parse(e, js(e, cred), v)
		? jstr(e, fmt("%s:%s:%s", v[C_DTYPE], v[C_DOM], v[C_USER])) : NULL;
}

AT(jstring, atGetDisplayName, jlong h, jobject user, jstring exported)
{
	ST;
	char *u = STR(user, "getUserName"), *d = STR(DOMINFO(user), "getDomainName");
	char *x = js(e, exported), *s;
	if ((!u || !d) && x && (s = strchr(x, ':')) && strrchr(s, ':') != s) {
		d = s + 1;
		u = strrchr(d, ':');
		*u++ = 0;
	}
	if (!u || !d) {
		thr(e, E_INVAL, "no user or exported name given", NULL);
		return NULL;
	}
	return jstr(e, fmt("%s@%s", u, d));
}

AT(jobject, atValidatePrincipal, jlong h, jobject user, jobject broker)
{
	ST;
	jobject di = DOMINFO(user);
	char *u = STR(user, "getUserName"), *dn = STR(di, "getDomainName");
	Rec *d = find('D', NULL, NULL, Z(dn)), *p = d ? find('P', NULL, d->f[0], Z(u)) : NULL;
	jobjectArray g;
	if (!p) {
		thr(e, E_NOENT, "no such principal", NULL);
		return NULL;
	}
	g = arr(e, "java/lang/String", 1);
	put(e, g, 0, jstr(e, dn));
	return mk(e, PK "AtPrincipalDetails", "(" JS JS "L" PK "AtUserId;I[" JS ")V", jstr(e, u),
		jstr(e, fmt("%s principal of private domain %s", atoi(p->f[4]) == 2 ? "service"
			: atoi(p->f[4]) == 1 ? "user" : "default", dn)),
		mk(e, PK "AtUserId", "(L" PK "AtDomainInfo;" JS ")V", di, jstr(e, u)), 0, g);
}

/* a private domain is the group of its principals */
AT(jobject, atValidateGroup, jlong h, jobject group, jobject broker)
{
	ST;
	char *gn = STR(group, "getGroupName");
	Rec *d = find('D', NULL, NULL, Z(gn));
	jobjectArray m;
	int n, i;
	if (!d) {
		thr(e, E_NOENT, "no such group", NULL);
		return NULL;
	}
	n = count('P', NULL, d->f[0]);
	m = arr(e, "java/lang/String", n);
	for (i = 0; i < n; i++)
		put(e, m, i, jstr(e, nth('P', NULL, d->f[0], NULL, i)->f[2]));
	return mk(e, PK "AtGroupDetails", "(" JS JS "[" JS ")V", jstr(e, gn),
		jstr(e, fmt("principals of private domain %s", gn)), m);
}

/* ---- trust ---- */
AT(jstring, atSetupTrust, jlong h, jobject broker, jint flags, jobject info)
{
	ST;
	char *b = STR(broker, "getBrokerName"), *port, *root;
	jbyte want[20], got[20];
	jbyteArray w, g;
	int ok, i;
	Rec *t;
	if (!b || !*b) {
		thr(e, E_INVAL, "no broker name", NULL);
		return NULL;
	}
	port = num(INT(broker, "getPort"));
	root = root_cred(b, atoi(port));
	w = hash(e, b, port);
	(*e)->GetByteArrayRegion(e, w, 0, 20, want);
	ok = find('T', b, port, NULL) || INT(info, "getTrustType") == 3;
	for (i = 0; !ok && i < INT(info, "getCount") && !(*e)->ExceptionCheck(e); i++) {
		g = (jbyteArray)call(e, info, "getRootHash", "(I)[B", i).l;
		ok = g && (*e)->GetArrayLength(e, g) == 20;
		if (ok)
			(*e)->GetByteArrayRegion(e, g, 0, 20, got);
		ok = ok && !memcmp(want, got, 20);
	}
	if (!ok) {
		thr(e, E_ACCES, "the broker's root credential is not trusted", root);
		return NULL;
	}
	while ((t = find('T', b, NULL, NULL)))
		del(t);
	add('T', 2, b, port);
	save();
	return jstr(e, root);
}

AT(jint, atRemoveTrust, jlong h, jstring broker)
{
	ST;
	const char *b = Z(js(e, broker));
	Rec *t;
	int n = 0;
	for (; (t = find('T', b, NULL, NULL)); n++)
		del(t);
	if (!n) {
		thr(e, E_NOENT, "broker is not trusted", NULL);
		return -1;
	}
	save();
	return 0;
}

AT(jobjectArray, atGetTrustedRootCredentials, jlong h)
{
	ST;
	int n = count('T', NULL, NULL), i;
	jobjectArray a = arr(e, "java/lang/String", n);
	Rec *t;
	for (i = 0; a && i < n; i++) {
		t = nth('T', NULL, NULL, NULL, i);
		put(e, a, i, jstr(e, root_cred(t->f[0], atoi(t->f[1]))));
	}
	return a;
}

AT(jstring, atGetSystemDefaultTrustDirectory, jlong h)
{
	ST;
	char *d = path("trust");
	mkdirs(d);
	return jstr(e, d);
}

AT(jobject, atGetRootBrokerCredential, jlong h)
{
	ST;
	char b[256] = "";
	gethostname(b, sizeof b - 1);
	return cred_obj(e, root_cred(*b ? b : "localhost", BROKER_PORT));
}

/* ---- broker configuration ---- */
AT(jobject, atGetAuthBrokerAttribs, jlong h)
{
	ST;
	char b[256] = "";
	gethostname(b, sizeof b - 1);
	return mk(e, PK "AtBrokerAttributes", "(" JS "II)V", jstr(e, *b ? b : "localhost"), BROKER_PORT,
		atoi(sget("seclevel", "0")));
}

AT(jint, atGetSecurityLevel, jlong h)
{
	ST;
	return atoi(sget("seclevel", "0"));
}

AT(jint, atSetSecurityLevel, jlong h, jint level)
{
	ST;
	if (level < 0 || level > 2) {
		thr(e, E_INVAL, "security level is 0, 1 or 2", NULL);
		return -1;
	}
	sset("seclevel", num(level));
	save();
	return 0;
}

AT(jobject, atGetStoreDetails, jlong h)
{
	ST;
	return mk(e, PK "AtCredStoreInfo", "(I" JS ")V", atoi(sget("storetype", "0")),
		jstr(e, sget("storeloc", dir())));
}

AT(jint, atSetStoreDetails, jlong h, jobject store)
{
	ST;
	char *loc = STR(store, "getStoreLocation");
	if (!loc) {
		thr(e, E_INVAL, "no store location", NULL);
		return -1;
	}
	sset("storetype", num(INT(store, "getStoreType")));
	sset("storeloc", loc);
	save();
	return 0;
}

AT(jint, atAddDomainInfoEntry, jlong h, jobject x, jint type)
{
	ST;
	char *dn, *bn;
	jobject bi = call(e, x, "getBrokerInfo", "()L" PK "AtBrokerInfo;").l;
	Rec *r;
	dn = STR(DOMINFO(x), "getDomainName");
	bn = STR(bi, "getBrokerName");
	if (!dn || !bn) {
		thr(e, E_INVAL, "domain and broker are needed", NULL);
		return -1;
	}
	if ((r = find('B', num(type), dn, bn)))
		del(r);
	add('B', 5, num(type), dn, bn, STR(DOMINFO(x), "getDomainType"), num(INT(bi, "getPort")));
	save();
	return 0;
}

AT(jint, atDeleteDomainInfoEntry, jlong h, jobject x, jint type)
{
	ST;
	char *dn = STR(DOMINFO(x), "getDomainName");
	char *bn = STR(call(e, x, "getBrokerInfo", "()L" PK "AtBrokerInfo;").l, "getBrokerName");
	Rec *r = find('B', num(type), Z(dn), bn);
	if (!r) {
		thr(e, E_NOENT, "no such domain entry", NULL);
		return -1;
	}
	del(r);
	save();
	return 0;
}

AT(jobjectArray, atGetDomainBrokerEntries, jlong h, jint type)
{
	ST;
	int n = count('B', num(type), NULL), i;
	jobjectArray a = arr(e, PK "AtDomainBrokerInfo", n);
	Rec *r;
	for (i = 0; a && i < n; i++) {
		r = nth('B', num(type), NULL, NULL, i);
		put(e, a, i, mk(e, PK "AtDomainBrokerInfo", "(L" PK "AtDomainInfo;L" PK "AtBrokerInfo;)V",
			mk(e, PK "AtDomainInfo", "(" JS JS ")V", jstr(e, r->f[1]), jstr(e, r->f[3])),
			mk(e, PK "AtBrokerInfo", "(" JS "I)V", jstr(e, r->f[2]), atoi(r->f[4]))));
	}
	return a;
}

/* ---- plugins: one, id 0, "pd", served by this library, for the private domains ---- */
static const char *libfile(void)
{
	Dl_info i;
	return dladdr((void *)libfile, &i) && i.dli_fname ? i.dli_fname : "libAtWrapper.so";
}

static int plugin_ok(JNIEnv *e, int id)
{
	if (id != 0)
		thr(e, E_NOENT, "no such plugin", NULL);
	return id == 0;
}

static jobject plugin(JNIEnv *e)
{
	int n = count('D', NULL, NULL), i;
	jobjectArray a = arr(e, PK "AtDomainInfo", n);
	for (i = 0; a && i < n; i++)
		put(e, a, i, mk(e, PK "AtDomainInfo", "(" JS JS ")V", jstr(e, nth('D', NULL, NULL, NULL, i)->f[2]),
			jstr(e, "pd")));
	return mk(e, PK "AtPluginAttributes", "(" JS JS "I" JS JS "JJJJ[L" PK "AtDomainInfo;I)V",
		jstr(e, libfile()), jstr(e, sget("plugin", "pd")), atoi(sget("pluginon", "1")),
		jstr(e, path("state")), jstr(e, path("state")), (jlong)expiry(0), (jlong)expiry(1),
		(jlong)expiry(2), (jlong)expiry(3), a, n);
}

AT(jobject, atGetPluginAttribs, jlong h, jint id)
{
	ST;
	return plugin_ok(e, id) ? plugin(e) : NULL;
}

AT(jint, atSetPluginAttribs, jlong h, jint id, jstring desc, jint status)
{
	ST;
	char *d = js(e, desc);
	if (!plugin_ok(e, id))
		return -1;
	if (d && *d)
		sset("plugin", d);
	sset("pluginon", num(status));
	save();
	return 0;
}

/* type 0 credential, 1 user, 2 service, 3 web */
AT(jint, atSetPluginExpiry, jlong h, jint id, jint secs, jlong type)
{
	ST;
	if (!plugin_ok(e, id))
		return -1;
	if (type < 0 || type > 3 || secs <= 0) {
		thr(e, E_INVAL, "expiry type is 0 to 3, seconds above 0", NULL);
		return -1;
	}
	sset(fmt("exp%d", (int)type), num(secs));
	save();
	return 0;
}

AT(jobject, atGetPluginsAttribs, jlong h)
{
	ST;
	jobjectArray a = arr(e, PK "AtPluginAttributes", 1);
	if (a)
		put(e, a, 0, plugin(e));
	return mk(e, PK "AtPluginsAttributes", "([L" PK "AtPluginAttributes;I)V", a, 1);
}

AT(jobject, atGetPluginInfosHandle, jlong h)
{
	return mk(e, PK "AtPluginInfosHandle", "(JI)V", H(K_PLUGINS, 1), 1);
}

AT(jlong, atFindPluginInfo, jlong h, jstring file)
{
	ST;
	const char *f = Z(js(e, file)), *s = libfile(), *b = strrchr(s, '/');
	if (strcmp(f, s) && strcmp(f, b ? b + 1 : s) && strcmp(f, sget("plugin", "pd"))) {
		thr(e, E_NOENT, "no such plugin", NULL);
		return -1;
	}
	return H(K_PLUGIN, 0);
}

AT(jlong, atFindPluginInfo1, jlong h, jobject domain)
{
	ST;
	char *t = STR(domain, "getDomainType"), *n = STR(domain, "getDomainName");
	if (!(t && !strcmp(t, "pd")) && !find('D', NULL, NULL, Z(n))) {
		thr(e, E_NOENT, "no plugin serves this domain", NULL);
		return -1;
	}
	return H(K_PLUGIN, 0);
}

/* ---- secure connections: plain, over the socket's own descriptor ---- */
static jobject field(JNIEnv *e, jobject o, const char *n, const char *sig)
{
	jfieldID f = o ? (*e)->GetFieldID(e, (*e)->GetObjectClass(e, o), n, sig) : NULL;
	if (!f) {
		(*e)->ExceptionClear(e);
		return NULL;
	}
	return (*e)->GetObjectField(e, o, f);
}

/* Socket.impl, through any delegating wrappers, to its FileDescriptor's int fd */
AT(jint, getFileDescriptor, jobject sock)
{
	jobject o = field(e, sock, "impl", "Ljava/net/SocketImpl;"), d;
	jfieldID f;
	while ((d = field(e, o, "delegate", "Ljava/net/SocketImpl;")))
		o = d;
	if (!(o = field(e, o, "fd", "Ljava/io/FileDescriptor;")))
		return -1;
	f = (*e)->GetFieldID(e, (*e)->GetObjectClass(e, o), "fd", "I");
	return f ? (*e)->GetIntField(e, o, f) : -1;
}

/* one recv or send, waiting when the descriptor is non-blocking */
static int io(int fd, char *b, int n, int wr)
{
	struct pollfd p = { fd, wr ? POLLOUT : POLLIN, 0 };
	int r;
	for (;;) {
		r = wr ? send(fd, b, n, MSG_NOSIGNAL) : recv(fd, b, n, 0);
		if (r >= 0 || (errno != EINTR && errno != EAGAIN && errno != EWOULDBLOCK))
			return r;
		if (errno != EINTR)
			poll(&p, 1, -1);
	}
}

static int wall(int fd, const char *b, int n)
{
	int r = 0;
	while (n > 0 && (r = io(fd, (char *)b, n, 1)) > 0)
		b += r, n -= r;
	return n <= 0;
}

/* each side sends its name as one line and reads the peer's */
static jobject hello(JNIEnv *e, int fd, jstring name)
{
	char peer[1024];
	const char *c = name ? (*e)->GetStringUTFChars(e, name, NULL) : NULL;
	int n = 0, ok = fd >= 0 && wall(fd, Z(c), strlen(Z(c))) && wall(fd, "\n", 1);
	if (c)
		(*e)->ReleaseStringUTFChars(e, name, c);
	while (ok && n < (int)sizeof peer - 1 && io(fd, peer + n, 1, 0) == 1 && peer[n] != '\n')
		n++;
	if (!ok || n >= (int)sizeof peer - 1 || peer[n] != '\n') {
		thr(e, E_IO, fd < 0 ? "no socket descriptor" : "connection handshake failed", NULL);
		return NULL;
	}
	peer[n] = 0;
	return mk(e, PK "AtConnectionInfo", "(J" JS ")V", (jlong)fd, jstr(e, peer));
}

AT(jlong, atConnectionLibraryInit, jobject version)
{
	return H(K_COMM, 1);
}

AT(jlong, atConnLibraryShutdown, jlong h)
{
	return 0;
}

AT(jobject, atSecConnConnect, jint fd, jstring name, jint lib, jobject info)
{
	return hello(e, fd, name);
}

AT(jobject, atSecConnAccept, jint fd, jstring name, jint lib, jobject info)
{
	return hello(e, fd, name);
}

AT(jbyteArray, atSecConnRead, jlong h, jint len)
{
	char *b = malloc(len > 0 ? len : 1);
	int n = len > 0 ? io((int)h, b, len, 0) : 0;
	jbyteArray a = NULL;
	if (n < 0 || (n == 0 && len > 0))
		thr(e, E_IO, n ? strerror(errno) : "end of stream", NULL);
	else if ((a = (*e)->NewByteArray(e, n)))
		(*e)->SetByteArrayRegion(e, a, 0, n, (jbyte *)b);
	free(b);
	return a;
}

AT(jint, atSecConnWrite, jlong h, jbyteArray data, jint len)
{
	int n = data ? (*e)->GetArrayLength(e, data) : 0, ok;
	jbyte *b;
	if (len < n)
		n = len > 0 ? len : 0;
	b = malloc(n + 1);
	if (data)
		(*e)->GetByteArrayRegion(e, data, 0, n, b);
	ok = wall((int)h, (char *)b, n);
	free(b);
	if (!ok)
		thr(e, E_IO, strerror(errno), NULL);
	return ok ? n : -1;
}

AT(jint, atDataPending, jlong h)
{
	int n = 0;
	if (ioctl((int)h, FIONREAD, &n) < 0)
		thr(e, E_IO, strerror(errno), NULL);
	return n;
}

static jint shut(JNIEnv *e, jlong h, int how)
{
	if (shutdown((int)h, how) == 0 || errno == ENOTCONN)
		return 0;
	thr(e, E_IO, strerror(errno), NULL);
	return -1;
}

AT(jint, atSecConnClose, jlong h)
{
	return shut(e, h, SHUT_RDWR);
}

AT(jint, atSecConnUnidirClose, jlong h)
{
	return shut(e, h, SHUT_WR);
}

/* ---- registry (VSSRegHandler): a key tree under the root handle -1 ---- */
static void rthr(JNIEnv *e, const char *msg)
{
	if (!(*e)->ExceptionCheck(e))
		(*e)->ThrowNew(e, (*e)->FindClass(e, "vrts/vss/sdk/util/VSSRegistryException"), msg);
}

/* the key id of a handle: -1 for the root, -2 (and a throw) for no key */
static long key(JNIEnv *e, jlong h)
{
	if (h == -1)
		return -1;
	if (KIND(h) == K_KEY && find('K', num(HID(h)), NULL, NULL))
		return HID(h);
	rthr(e, "invalid key handle");
	return -2;
}

/* follows a path of names split by / or \ below key id, making missing keys when asked */
static long walk(long id, const char *path, int create)
{
	char *p = strdup(path), *s, *save;
	Rec *k;
	for (s = strtok_r(p, "/\\", &save); s && id != -2; s = strtok_r(NULL, "/\\", &save)) {
		if ((k = find('K', NULL, num(id), s)))
			id = atol(k->f[0]);
		else if (create) {
			long n = nextid();
			add('K', 3, num(n), num(id), s);
			id = n;
		} else
			id = -2;
	}
	free(p);
	return id;
}

static void delkey(long id)
{
	char s[24];
	Rec *r;
	snprintf(s, sizeof s, "%ld", id);
	while ((r = find('K', NULL, s, NULL)))
		delkey(atol(r->f[0]));
	while ((r = find('V', s, NULL, NULL)))
		del(r);
	if ((r = find('K', s, NULL, NULL)))
		del(r);
}

static jlong openkey(JNIEnv *e, jlong h, jstring sub, int create)
{
	long id = key(e, h);
	if (id != -2)
		id = walk(id, Z(js(e, sub)), create);
	if (id == -2)
		rthr(e, "no such registry key");
	else if (create)
		save();
	return id == -2 ? 0 : id == -1 ? -1 : H(K_KEY, id);
}

/* the value name of key h, of kind s or i */
static Rec *value(JNIEnv *e, jlong h, jstring name, char kind)
{
	long id = key(e, h);
	Rec *v = id == -2 ? NULL : find('V', num(id), Z(js(e, name)), NULL);
	if (v && kind && v->f[2][0] != kind)
		v = NULL;
	if (!v && id != -2)
		rthr(e, "no such registry value");
	return v;
}

static void setvalue(JNIEnv *e, jlong h, jstring name, const char *kind, const char *val)
{
	long id = key(e, h);
	Rec *v;
	if (id == -2)
		return;
	if ((v = find('V', num(id), Z(js(e, name)), NULL)))
		del(v);
	add('V', 4, num(id), Z(js(e, name)), kind, val);
	save();
}

JNIEXPORT jlong JNICALL Java_vrts_vss_sdk_util_VSSRegHandler_openRegistry_1Native(JNIEnv *e, jclass c)
{
	return H(K_REG, 1);
}

RG(void, closeRegistry_1Native, jlong r)
{
}

RG(jlong, getKeyHandle_1Native, jlong r, jlong h, jstring sub)
{
	ST;
	return openkey(e, h, sub, 0);
}

RG(jlong, createKey_1Native, jlong r, jlong h, jstring sub)
{
	ST;
	return openkey(e, h, sub, 1);
}

RG(void, deleteKey_1Native, jlong r, jlong h, jstring sub, jboolean recursive)
{
	ST;
	long id = key(e, h);
	if (id != -2 && (id = walk(id, Z(js(e, sub)), 0)) < 0)
		rthr(e, "no such registry key");
	else if (id >= 0 && !recursive && find('K', NULL, num(id), NULL))
		rthr(e, "registry key has subkeys");
	else if (id >= 0) {
		delkey(id);
		save();
	}
}

RG(void, closeKey_1Native, jlong r, jlong h)
{
	ST;
	key(e, h);
}

RG(jstring, getStringValue_1Native, jlong r, jlong h, jstring name)
{
	ST;
	Rec *v = value(e, h, name, 's');
	return v ? jstr(e, v->f[3]) : NULL;
}

RG(jint, getIntValue_1Native, jlong r, jlong h, jstring name)
{
	ST;
	Rec *v = value(e, h, name, 'i');
	return v ? atoi(v->f[3]) : 0;
}

RG(void, setStringValue_1Native, jlong r, jlong h, jstring name, jstring val)
{
	ST;
	setvalue(e, h, name, "s", Z(js(e, val)));
}

RG(void, setIntValue_1Native, jlong r, jlong h, jstring name, jint val)
{
	ST;
	setvalue(e, h, name, "i", num(val));
}

RG(void, deleteValue_1Native, jlong r, jlong h, jstring name)
{
	ST;
	Rec *v = value(e, h, name, 0);
	if (v) {
		del(v);
		save();
	}
}
